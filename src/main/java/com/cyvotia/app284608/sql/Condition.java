package com.cyvotia.app284608.sql;

/**
 * Condition lists possible conditions to check SQL return values against.
 * 
 * 
 */
public enum Condition {
	/** Equals */
	equal,
	/** Greater than */
	greaterthan,
	/** Greater than or equal */
	greaterthanequal,
	/** Less than or equal */
	lessthanequal,
	/** Less than */
	lessthan,
	/** Not equal */
	notequal,
	/** Evaluates if the query returns a row */
	exists,
	/**
	 * Checks if column exists. Requires a column_name attribute on the
	 * statement.
	 */
	column_exists
}
