package com.cyvotia.app284608.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * SqliteStatementExecutor Class provides a simple object that will be used to
 * interact with SQLite.
 * 
 * 
 */
public final class SqliteStatementExecutor extends StatementLoader {

	private SQLiteDatabase database;

	/**
	 * Constructor calls the super constructor to setup the querying properly.
	 * 
	 * @param database
	 *            the Database to perform the operations on
	 * @param assetPath
	 *            String that points to the statement file.
	 * 
	 */
	public SqliteStatementExecutor(SQLiteDatabase database, String assetPath) {
		super(assetPath);
		// This class never opens or closes the database; the caller owns it.
		this.database = database;
	}

	/**
	 * queryData executes a query using the database and wraps the cursor in a
	 * CursorResult so that data can be retrieved.
	 * 
	 * @param sql
	 *            String from the statement to be executed.
	 * @return QueryResult the result from our database call.
	 */
	@Override
	public final QueryResult queryData(String sql) {

		// The SQL text runs as given, with no bind arguments; the cursor is closed through the
		// returned result's close().
		Cursor c = this.database.rawQuery(sql, null);

		return new CursorResult(c);
	}

	/**
	 * executeUpdate performs the execution of a SQL Update statement.
	 * 
	 * @param sql
	 *            String from the statement to be executed.
	 */
	@Override
	public final void executeUpdate(String sql) {
		// Same path as executeInsert; neither returns an affected row count or row id.
		SQLiteStatement stmt = this.database.compileStatement(sql);
		try {
			stmt.execute();
		} finally {
			stmt.close();
		}
	}

	/**
	 * executeInsert performs the execution of a SQL Insert statement.
	 * 
	 * @param sql
	 *            String from the statement to be executed.
	 */
	@Override
	public final void executeInsert(String sql) {
		SQLiteStatement stmt = this.database.compileStatement(sql);
		try {
			stmt.execute();
		} finally {
			stmt.close();
		}
	}

}
