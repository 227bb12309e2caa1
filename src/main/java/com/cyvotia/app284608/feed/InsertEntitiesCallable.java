/*
 * Body of the transaction run by OrmFeedStore.insertItems: for each entity it sets the creation
 * date, creates the Entity row, then creates a FeedEntity row linking it to the store's feed. It
 * returns how many entities had both creates return 1. A SQLException ends the loop and makes the
 * surrounding transaction roll back.
 */
package com.cyvotia.app284608.feed;

import com.cyvotia.app284608.feed.components.Entity;
import com.cyvotia.app284608.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class InsertEntitiesCallable implements Callable {
	
	private OrmFeedStore store;
	private Collection entities;
	
	InsertEntitiesCallable(OrmFeedStore store, Collection entities) {
		this.store = store;
		this.entities = entities;
	}

	public Object call() throws SQLException {
		int insertCount = 0;
		Iterator iter = entities.iterator();
		while (iter.hasNext()) {
			Entity entity = (Entity) iter.next();
			
			// Create the Entity
			entity.setDateCreated(new Date());
			boolean success = store.entityDao.create(entity) == 1;
			
			// Create the FeedEntity
			FeedEntity feedEntity = new FeedEntity();
			feedEntity.setFeed(store.feed); 
			feedEntity.setEntity(entity);

			// The non-short-circuit & means the link row is created even when the Entity create
			// did not return 1.
			success = success & (store.feedEntityDao.create(feedEntity) == 1);
			
			if (success) {
				insertCount++;
			}
		}
		return Integer.valueOf(insertCount);
	}

}
