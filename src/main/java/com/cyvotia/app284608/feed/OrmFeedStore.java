/*
 * Stores one Feed's entries in SQLite through ORMLite, for use by the FeedSyncer base class. It
 * can list the URLs already linked to the feed, find which of a batch of entities are already
 * stored, insert new entities with their feed links, and flag removed entries. Inserts and status
 * updates each run in one transaction through package-private callables that read entityDao,
 * feedEntityDao and feed directly. SQL errors are reported and turned into a null set or a zero
 * count.
 */
package com.cyvotia.app284608.feed;

import android.content.Context;

import com.cyvotia.app284608.data.DatabaseManager;
import com.cyvotia.app284608.data.FeedSyncer;
import com.cyvotia.app284608.feed.components.Entity;
import com.cyvotia.app284608.feed.components.Feed;
import com.cyvotia.app284608.feed.components.FeedEntity;
import com.cyvotia.app284608.log.ErrorReporter;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

public final class OrmFeedStore extends FeedSyncer {

	/**
	 * The query built in fetchRemote is passed with no bind parameters, so an empty argument array
	 * is used.
	 */
	private static final String[] NO_ARGS = new String[] {};
	
	private OrmLiteSqliteOpenHelper dbHelper;
	/**
	 * Package-private so that the insert and update callables can use these DAOs and the feed.
	 */
	Dao entityDao;
	Dao feedEntityDao;
	Feed feed;
	private TransactionManager transactionManager;

	public OrmFeedStore(Context context, Feed feed) throws SQLException {
		dbHelper = DatabaseManager.getInstance().getHelper(context);
		entityDao = dbHelper.getDao(Entity.class);
		feedEntityDao = dbHelper.getDao(FeedEntity.class);
		this.feed = feed;
		transactionManager = new TransactionManager(dbHelper.getConnectionSource());
	}
	
	
	@Override
	public Collection loadExisting() {
		Collection result = null;
		
		GenericRawResults rawResults = null;
		Set uids = null;
		try {
			// The join matches FE.entity_id to E.url, so an Entity's id is its URL and the result
			// is the set of URLs linked to this feed.
			rawResults = entityDao.queryRaw(
					"SELECT E.url FROM Entity E" +
					" INNER JOIN FeedEntity FE ON FE.entity_id = E.url" +
					" INNER JOIN Feed F ON F.id = FE.feed_id" +	
					" WHERE F.id=?",
					String.valueOf(feed.getId()));
				
			List results = rawResults.getResults();
			
			uids = new TreeSet();
			Iterator resultIter = results.iterator();
			while (resultIter.hasNext()) {				
				// Each raw row is a String array holding only the selected url column.
				String uid = ((String[]) resultIter.next())[0];
				uids.add(uid);
			}	
			
		} catch (SQLException e) {
			ErrorReporter.report(e);
		} finally {
			try {
				if (rawResults != null) {
					rawResults.close();	
				}				
			} catch (SQLException e) {
				ErrorReporter.report(e);
			}
		}
		
		// Stays null when the query fails, so callers receive null instead of an empty set.
		result = uids;
		
		return result;	
	}

	@Override
	public Collection fetchRemote(Collection entities) {
		Collection result = null;
		if (entities != null && entities.size() > 0) {			
			GenericRawResults rawResults = null;
			Set uids = null;
			try {
				int i = 0;					
				StringBuilder sb = new StringBuilder();
				sb.append("SELECT E.url FROM Entity E WHERE E.url IN (");	
				
				Iterator entityIter = entities.iterator();
				while (entityIter.hasNext()) {
					Entity entity = (Entity) entityIter.next();
					// Quotes are doubled so a URL cannot break out of the SQL literal
					sb.append((i > 0 ? "," : "") + "'" + String.valueOf(entity.getUrl()).replace("'", "''") + "'");
					i++;
				}
				
				sb.append(")");
				
				rawResults = entityDao.queryRaw(sb.toString(), NO_ARGS);
					
				List results = rawResults.getResults();
				
				uids = new TreeSet();
				Iterator resultIter = results.iterator();
				while (resultIter.hasNext()) {				
					String uid = ((String[]) resultIter.next())[0];
					uids.add(uid);
				}	
				
			} catch (SQLException e) {
				ErrorReporter.report(e);
			} finally {
				try {
					if (rawResults != null) {
						rawResults.close();	
					}				
				} catch (SQLException e) {
					ErrorReporter.report(e);
				}
			}
			
			result = uids;
		}
		return result;
	}

	
	@Override
	public int insertItems(Collection entities) {
		int insertCount = 0;
		if (entities != null) {
			Callable insertEntities = new InsertEntitiesCallable(this, entities);
			try {
				// If the callable throws, the transaction rolls back, the error is reported and 0
				// is returned.
				insertCount = ((Integer) transactionManager.callInTransaction(insertEntities)).intValue();
			} catch (SQLException e) {
				ErrorReporter.report(e);
			}				
		}
		return insertCount;
	}


	@Override
	public int deleteItems(Collection entities) {
		int deleteCount = 0;
		
		// This method does not actually delete objects from the Entity table. Rather it updates their status.
		if (entities != null) {
			Callable updateStatus = new UpdateStatusCallable(this, entities);
			try {
				deleteCount = ((Integer) transactionManager.callInTransaction(updateStatus)).intValue();
			} catch (SQLException e) {
				ErrorReporter.report(e);
			}
		}
		return deleteCount;
	}
	
	

	
	
}
