/*
 * Body of the transaction run by OrmFeedStore.deleteItems: for each URL it loads the Entity by id,
 * sets its status to 1 and its modification date, and updates the row. It counts only updates that
 * return 1. URLs with no stored entity are skipped and not counted.
 */
package com.cyvotia.app284608.feed;

import com.cyvotia.app284608.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class UpdateStatusCallable implements Callable {
	
	private OrmFeedStore store;
	private Collection entities;
	
	UpdateStatusCallable(OrmFeedStore store, Collection entities) {
		this.store = store;
		this.entities = entities;
	}
	
	
	public Object call() throws SQLException {
		int updateCount = 0;
		Iterator iter = entities.iterator();
		while (iter.hasNext()) {
			String url = (String) iter.next();
			Entity entity = (Entity) store.entityDao.queryForId(url);
			boolean success = false;
			if (entity != null) {				
				// Flag the entry instead of removing the row
				entity.setStatus(1);
				entity.setDateModified(new Date());
				success = store.entityDao.update(entity) == 1;				
			}
			if (success) {
				updateCount++;
			}
		}
		return Integer.valueOf(updateCount);
	}

}
