package com.cyvotia.app284608.sql;

/**
 * QueryResult Reads the results of a query. Provides functionality to
 * determine if a row or column exists and read values from the current row.
 * 
 * 
 */
public abstract class QueryResult {

	/**
	 * hasRow Determines if the ResultSet has a row available for consumption.
	 * 
	 * @return boolean indication of whether a row is available or not.
	 */
	public abstract boolean hasRow();

	/**
	 * hasColumn Determines if a column with the appropriate name exists.
	 * 
	 * @param columnName
	 *            String of the column name to check.
	 * @return boolean indication of whether the column exists or not.
	 */
	public abstract boolean hasColumn(String columnName);

	/**
	 * readBoolean Reads column in the current row as a boolean and advances the
	 * row.
	 * 
	 * @return boolean value of the column.
	 */
	public abstract boolean readBoolean();

	/**
	 * readLong tries to read the column in the current row as a long. The
	 * resultset is advanced at that point in execution.
	 * 
	 * @return long value of the column if found.
	 */
	public abstract long readLong();

	/**
	 * close closes this resource, releasing any resources held.
	 * 
	 */
	public abstract void close();
}
