package com.cyvotia.app284608.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A feed as stored in the Feed table. The entries are no column: they are linked through
 * FeedEntity and attached by the callers that load them.
 */
@DatabaseTable(tableName = "Feed")
public final class Feed {

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String url;
	@DatabaseField
	private String title;
	@DatabaseField
	private String baseUrl;
	@DatabaseField
	private Date lastUpdated;

	private List<Entity> entries;

	/**
	 * ORMLite builds rows through this constructor.
	 */
	public Feed() {
	}

	public final int getId() {
		return id;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The base url the entry pages are shown against.
	 */
	public final String getBaseUrl() {
		return baseUrl;
	}

	public final void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public final void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public final List<Entity> getEntries() {
		return entries;
	}

	public final void setEntries(List<Entity> entries) {
		this.entries = entries;
	}

	/**
	 * The entry with this url, or null when the feed holds none.
	 */
	public final Entity findByUrl(String url) {
		if (entries != null && url != null) {
			Iterator<Entity> iter = entries.iterator();
			while (iter.hasNext()) {
				Entity entity = iter.next();
				if (url.equals(entity.getUrl())) {
					return entity;
				}
			}
		}
		return null;
	}
}
