package com.cyvotia.app284608.sql;

import android.database.Cursor;

/**
 * CursorResult Class that interacts with the cursor and returns different data
 * based on the type of the data.
 * 
 * 
 */
public final class CursorResult extends QueryResult {

	private Cursor cursor;
	private boolean rowAvailable = false;

	/**
	 * CursorResult Constructor initializes the cursor and sets rowAvailable
	 * 
	 * @param cursor
	 *            Cursor object to assign to our local Cursor
	 */
	public CursorResult(Cursor cursor) {
		this.cursor = cursor;
		// moveToFirst returns false on an empty cursor, so hasRow is false before any read.
		this.rowAvailable = cursor.moveToFirst();
	}

	/**
	 * hasRow Indicates whether or not a row is available
	 * 
	 * @return boolean whether or not a row is available.
	 */
	@Override
	public final boolean hasRow() {
		return this.rowAvailable;
	}

	/**
	 * readBoolean Reads column in the current row as a boolean and advances the
	 * pointer.
	 * 
	 * @return boolean true if the column value is 1.
	 */
	@Override
	public final boolean readBoolean() {
		// Reads column index 1, the second column, so the query must return at least two; only the
		// value 1 is true.
		boolean retValue = (this.cursor.getInt(1) == 1);
		// Each read consumes the current row; a second read returns the next row's value.
		this.rowAvailable = this.cursor.moveToNext();
		return retValue;
	}

	/**
	 * readLong Reads the column in the current row as a long. This advances the
	 * ResultSet in the process.
	 * 
	 * @return long value the column value as a long.
	 */
	@Override
	public final long readLong() {
		long retValue = this.cursor.getLong(1);
		this.rowAvailable = this.cursor.moveToNext();
		return retValue;
	}

	/**
	 * hasColumn Attempts to check for a column with the given name. If -1 is
	 * returned then the column does not exist in the table
	 * 
	 * @param columnName
	 *            String name of the column which to check for.
	 * @return boolean true indicates the column exists in the table.
	 */
	@Override
	public final boolean hasColumn(String columnName) {
		// Column names come from the query, so this works even when no rows were returned.
		return (this.cursor.getColumnIndex(columnName) >= 0);
	}

	/**
	 * Close closes the object and releases the local cursor.
	 */
	@Override
	public final void close() {
		this.cursor.close();
	}
}
