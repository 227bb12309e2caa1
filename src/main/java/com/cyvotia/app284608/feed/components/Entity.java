/*
 * ORMLite maps this holder to and from rows: each @DatabaseField is a column and url is the key.
 * FeedParser fills the fields as it reads an item or entry, and getUrl returns the same value as
 * getIdentifier.
 */
package com.cyvotia.app284608.feed.components;

import com.cyvotia.app284608.data.Identifiable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One feed entry as stored in the Entity table. The url is its id, so an entry is stored once
 * however many feeds link to it.
 */
@DatabaseTable(tableName = "Entity")
public final class Entity implements Identifiable {

	/**
	 * FeedParser uses the link when it is not blank, otherwise guid or id. It drops the entry if
	 * the url is still blank.
	 */
	@DatabaseField(id = true)
	private String url;
	@DatabaseField
	private String title;
	/**
	 * For Atom, this is the first link with no rel or with rel alternate. For RSS, link text
	 * always overwrites it.
	 */
	@DatabaseField
	private String link;
	/**
	 * The last description or summary, with markup tags removed and then trimmed.
	 */
	@DatabaseField
	private String summary;
	/**
	 * Not null after FeedParser: it holds the encoded or content text, else the raw description,
	 * else an empty string.
	 */
	@DatabaseField
	private String content;
	@DatabaseField
	private String authorName;
	/**
	 * Null when no format fits. pubDate, date or published overwrite it, while updated fills it
	 * only when it is empty.
	 */
	@DatabaseField
	private Date pubdate;
	@DatabaseField
	private int status;
	@DatabaseField
	private Date dateCreated;
	@DatabaseField
	private Date dateModified;
	/**
	 * The first media:thumbnail url.
	 */
	@DatabaseField
	private String thumbnailUrl;
	/**
	 * This field and the two media fields after it each keep the first url whose type starts with
	 * image, audio or video.
	 */
	@DatabaseField
	private String imageUrl;
	@DatabaseField
	private String playableAudioUrl;
	@DatabaseField
	private String playableVideoUrl;
	/**
	 * Latitude and longitude stay strings, taken from a two-part georss:point or from geo lat and
	 * long.
	 */
	@DatabaseField
	private String geoPointLat;
	@DatabaseField
	private String geoPointLong;

	/**
	 * ORMLite builds rows through this constructor.
	 */
	public Entity() {
	}

	/**
	 * The url, which FeedSyncer matches against the stored urls.
	 */
	@Override
	public final Object getIdentifier() {
		return url;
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

	public final String getLink() {
		return link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getAuthorName() {
		return authorName;
	}

	public final void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public final Date getPubdate() {
		return pubdate;
	}

	public final void setPubdate(Date pubdate) {
		this.pubdate = pubdate;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public final void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}

	public final String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public final void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getPlayableAudioUrl() {
		return playableAudioUrl;
	}

	public final void setPlayableAudioUrl(String playableAudioUrl) {
		this.playableAudioUrl = playableAudioUrl;
	}

	public final String getPlayableVideoUrl() {
		return playableVideoUrl;
	}

	public final void setPlayableVideoUrl(String playableVideoUrl) {
		this.playableVideoUrl = playableVideoUrl;
	}

	public final String getGeoPointLat() {
		return geoPointLat;
	}

	public final void setGeoPointLat(String geoPointLat) {
		this.geoPointLat = geoPointLat;
	}

	public final String getGeoPointLong() {
		return geoPointLong;
	}

	public final void setGeoPointLong(String geoPointLong) {
		this.geoPointLong = geoPointLong;
	}
}
