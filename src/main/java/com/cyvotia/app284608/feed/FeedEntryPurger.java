package com.cyvotia.app284608.feed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app284608.data.DatabaseManager;
import com.cyvotia.app284608.feed.components.Entity;
import com.cyvotia.app284608.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * Used to purge old feed entries (really, entities) from storage.
 */
public final class FeedEntryPurger {


    private TransactionManager transactionManager;

    private OrmLiteSqliteOpenHelper dbHelper;
    /**
     * Package-private so EntityPurgeCallable can build deletes with these DAOs.
     */
    Dao entityDao;
    Dao feedEntityDao;

    /**
     * Creates a new FeedEntryPurger that will use the given context (needed for db access).
     *
     * @param context android Context
     * @throws SQLException if there is a SQL problem
     */
    public FeedEntryPurger(final Context context) throws SQLException {
        dbHelper = DatabaseManager.getInstance().getHelper(context);
        entityDao = dbHelper.getDao(Entity.class);
        feedEntityDao = dbHelper.getDao(FeedEntity.class);
        transactionManager = new TransactionManager(
                dbHelper.getConnectionSource());
    }

    /**
     * Purges the entities with status 1 that come after the first
     * <code>offset</code> rows.
     *
     * @param offset number of entries to keep
     * @return the number of entries purged
     * @throws SQLException if there is a problem executing a query
     */
    public int purgeEntries(int offset) throws SQLException {
        // Collects the urls handed to EntityPurgeCallable for deletion; stays null when nothing
        // qualifies.
        Set<String> purgeUrls = null;
        Cursor existing = null;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            existing = db.rawQuery("SELECT E.url FROM Entity E where E.status=?",
                    new String[] { String.valueOf(1) });

            // With fewer entries than the offset there is nothing to purge
            if (existing.getCount() >= offset) {
                int counter = -1;
                while (counter < offset && existing.moveToNext()) {
                    counter ++;
                }

                // The loop stops on row offset, the first past the kept ones: every url from there
                // to the end of the cursor goes into the set.
                if (!existing.isAfterLast()) {
                    purgeUrls = new HashSet<String>();
                    do {
                        purgeUrls.add(existing.getString(0));
                    } while (existing.moveToNext());
                }
            }
        } finally {
            // The cursor is closed before the delete transaction starts, even when the query
            // throws.
            if (existing != null && !existing.isClosed()) {
                existing.close();
            }
        }

        // Delete the collected entries in a single transaction.
        if (purgeUrls != null && purgeUrls.size() > 0) {
            // Both deletes run in one transaction, so an exception rolls them all back; the result
            // counts Entity rows only.
            return transactionManager.callInTransaction(
                    new EntityPurgeCallable(this, purgeUrls));
        }
        return 0;
    }
}
