package com.cyvotia.app284608.sql;

/**
 * ValueType lists the possible return types of a dependent statement.
 * 
 * 
 */
public enum ValueType {
	/**
	 * Matched by valueOf: the type attribute must use these exact lowercase names.
	 */
	string, integer, bool
}
