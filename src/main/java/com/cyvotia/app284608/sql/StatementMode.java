package com.cyvotia.app284608.sql;

/**
 * StatementMode lists the possible modes of a statement.
 * 
 * 
 */
public enum StatementMode {
	/**
	 * SELECT
	 */
	select,
	/**
	 * SQL UPDATE
	 */
	update,
	/**
	 * SQL Insert
	 */
	insert
}
