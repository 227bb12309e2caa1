/*
 * Builds and upgrades the app's SQLite schema through OrmLite's open helper, running statement
 * scripts read from XML by SqliteStatementExecutor. onCreate runs the creation script and then
 * calls onUpgrade. onUpgrade runs the update script only when the new version is above the old
 * one. A failing script load goes to ErrorReporter and is not rethrown, so opening the database
 * carries on.
 */
package com.cyvotia.app284608.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.log.CauseException;
import com.cyvotia.app284608.log.ErrorReporter;
import com.cyvotia.app284608.sql.SqliteStatementExecutor;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private Context context;
	private String databaseName;

	public DatabaseHelper(Context context, String databaseName, int databaseVersion) {
		super(context, databaseName, null, databaseVersion);
		this.context = context;
		this.databaseName = databaseName;
	}

	@Override
	public final void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		AnalyticsComponent.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + databaseName);
		SqliteStatementExecutor executor = new SqliteStatementExecutor(db, "db_create.xml");
		try {
			executor.load(context);
		} catch (CauseException x) {
			ErrorReporter.report(x);
		}

		// With oldVersion 1 and newVersion 0, the test in onUpgrade fails, so this call only
		// writes the log line.
		onUpgrade(db, connectionSource, 1, 0);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		AnalyticsComponent.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
		if (newVersion > oldVersion) {
			SqliteStatementExecutor executor = new SqliteStatementExecutor(db, "db_update.xml");
			try {
				executor.load(context);
			} catch (CauseException x) {
				ErrorReporter.report(x);
			}
		}
	}
}
