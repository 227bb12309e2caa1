package com.cyvotia.app284608.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Links a feed to one of its entities: feed_id holds the feed's id, entity_id the entity's url.
 */
@DatabaseTable(tableName = "FeedEntity")
public final class FeedEntity {

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField(foreign = true, columnName = "feed_id")
	private Feed feed;
	@DatabaseField(foreign = true, columnName = "entity_id")
	private Entity entity;

	/**
	 * ORMLite builds rows through this constructor.
	 */
	public FeedEntity() {
	}

	public final void setFeed(Feed feed) {
		this.feed = feed;
	}

	public final void setEntity(Entity entity) {
		this.entity = entity;
	}
}
