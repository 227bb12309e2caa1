/*
 * Supplies ORMLite with a new DatabaseHelper on each request, reading the name and version from
 * the DatabaseComponent at call time, so those fields must be set before a helper is requested.
 */
package com.cyvotia.app284608.component;

import android.content.Context;

import com.cyvotia.app284608.data.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class OrmHelperFactory implements OpenHelperManager.SqliteOpenHelperFactory {

	private DatabaseComponent component;
	
	OrmHelperFactory(DatabaseComponent component){
		this.component = component;
	}
	
	@Override
	public final OrmLiteSqliteOpenHelper getHelper(Context context) {
		return new DatabaseHelper(context, component.dbName, component.dbVersion);
	}

}
