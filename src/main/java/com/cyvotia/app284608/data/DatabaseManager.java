package com.cyvotia.app284608.data;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * <p>
 * Database manager helper class which provides the connection to the database.
 * </p>
 * <p>
 * The connection is shared amongst all threads.
 *</p>
 */
public final class DatabaseManager {

	private static final DatabaseManager instance = new DatabaseManager();
	private OpenHelperManager.SqliteOpenHelperFactory factory;

	/** Volatile, so the check outside the lock in getHelper sees only a fully built helper. */
	private volatile OrmLiteSqliteOpenHelper helper = null;

	/** Private to prevent anyone else from instantiating */
	private DatabaseManager() {
	}

	/**
	 * Singleton of DatabaseManager
	 * 
	 * @return The shared instance
	 */
	public final static DatabaseManager getInstance() {
		return instance;
	}

	/**
	 * Set the factory used to create the helper.
	 * 
	 * @param factory
	 *            The factory.
	 */
	public final void setFactory(OpenHelperManager.SqliteOpenHelperFactory factory) {
		this.factory = factory;
	}

	/**
	 * Get a helper for this connection's database.
	 * 
	 * @param context
	 *            Any Android context will do here.
	 * @return The helper that we use to connect with
	 */
	public final OrmLiteSqliteOpenHelper getHelper(Context context) {
		// Created once and shared; later calls return the same helper until close clears it.
		if (helper == null) {
			synchronized (this) {
				if (helper == null) {
					// Without setFactory, ClassNameProvidedOpenHelperFactory is used; a factory
					// set after creation applies only after close.
					if (factory == null) {
						factory = new ClassNameProvidedOpenHelperFactory();
					}
					helper = factory.getHelper(context);
				}
			}
		}
		return helper;
	}

	/**
	 * Close the database connections for this helper.
	 */
	public final void close() {
		// Locks the same monitor as getHelper, so closing cannot interleave with creation inside
		// the lock.
		synchronized (this) {
			if (helper != null) {
				try {
					helper.close();
				} catch (NullPointerException x) {
				}
				// Cleared even if close threw, so the next getHelper builds a fresh helper.
				helper = null;
			}
		}
	}
}
