package com.cyvotia.app284608.feed.parser;

import com.cyvotia.app284608.feed.components.Entity;
import com.cyvotia.app284608.feed.components.Feed;
import com.cyvotia.app284608.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads an RSS or Atom document through the DOM into a Feed and its entries. Only what Entity
 * shows is read: media, enclosure and geo elements fill its media and location fields.
 */
public final class FeedParser extends com.cyvotia.app284608.feed.FeedParser {

	/**
	 * RSS dates first (zzz also takes +0000), then the ISO 8601 forms of Atom and dc:date.
	 */
	private static final String[] DATE_FORMATS = new String[] {
		"EEE, dd MMM yyyy HH:mm:ss zzz",
		"EEE, dd MMM yyyy HH:mm zzz",
		"dd MMM yyyy HH:mm:ss zzz",
		"yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
		"yyyy-MM-dd'T'HH:mm:ssXXX",
		"yyyy-MM-dd'T'HH:mmXXX",
		"yyyy-MM-dd"
	};

	/**
	 * The loaders pass the feed url as the first argument; it becomes the feed's url.
	 */
	@Override
	public final Feed parse(String url, InputStream is)
		throws IOException, ParserConfigurationException, SAXException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace aware, so media, georss and geo elements are told apart by namespace.
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(is);
		Element root = doc.getDocumentElement();

		Feed feed = new Feed();
		feed.setUrl(url);
		List<Entity> entries = new ArrayList<Entity>();

		if ("feed".equals(name(root))) {
			// Atom
			feed.setTitle(childText(root, "title"));
			feed.setBaseUrl(alternateLink(root));
			NodeList nodes = root.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i) instanceof Element && "entry".equals(name(nodes.item(i)))) {
					addEntry(entries, (Element) nodes.item(i));
				}
			}
		} else {
			// RSS: the items are read wherever they are (inside channel for 2.0, beside it for 1.0)
			Element channel = (Element) root.getElementsByTagNameNS("*", "channel").item(0);
			if (channel != null) {
				feed.setTitle(childText(channel, "title"));
				feed.setBaseUrl(childText(channel, "link"));
			}
			NodeList items = root.getElementsByTagNameNS("*", "item");
			for (int i = 0; i < items.getLength(); i++) {
				addEntry(entries, (Element) items.item(i));
			}
		}

		feed.setEntries(entries);
		return feed;
	}

	/**
	 * An entry without link, guid or id cannot be stored, since its url is its id.
	 */
	private static void addEntry(List<Entity> entries, Element item) {
		Entity entity = new Entity();
		read(entity, item);
		if (!StringUtils.isNullOrBlank(entity.getLink())) {
			entity.setUrl(entity.getLink());
		}
		// The page shows the content, so a missing one is left empty, never null.
		if (entity.getContent() == null) {
			entity.setContent("");
		}
		if (!StringUtils.isNullOrBlank(entity.getUrl())) {
			entries.add(entity);
		}
	}

	/**
	 * Reads the child elements of an item or entry; media:group and geo:Point are read as well.
	 */
	private static void read(Entity entity, Element parent) {
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (!(nodes.item(i) instanceof Element)) {
				continue;
			}
			Element el = (Element) nodes.item(i);
			String name = name(el);
			String ns = el.getNamespaceURI();

			if (ns != null && ns.indexOf("search.yahoo.com/mrss") >= 0) {
				// media:content, media:thumbnail, media:group
				if ("content".equals(name)) {
					String type = el.getAttribute("type");
					media(entity, el.getAttribute("url"), type.length() > 0 ? type : el.getAttribute("medium"));
				} else if ("thumbnail".equals(name)) {
					if (entity.getThumbnailUrl() == null) {
						entity.setThumbnailUrl(el.getAttribute("url"));
					}
				} else if ("group".equals(name)) {
					read(entity, el);
				}
			} else if ("point".equals(name)) {
				// georss:point is "lat long"
				String[] point = text(el).split("\\s+");
				if (point.length == 2) {
					entity.setGeoPointLat(point[0]);
					entity.setGeoPointLong(point[1]);
				}
			} else if ("lat".equals(name)) {
				entity.setGeoPointLat(text(el));
			} else if ("long".equals(name)) {
				entity.setGeoPointLong(text(el));
			} else if ("Point".equals(name)) {
				read(entity, el);
			} else if ("title".equals(name)) {
				entity.setTitle(text(el));
			} else if ("link".equals(name)) {
				if (el.hasAttribute("href")) {
					// Atom link: the alternate one is the page, an enclosure is media
					String rel = el.getAttribute("rel");
					if ("enclosure".equals(rel)) {
						media(entity, el.getAttribute("href"), el.getAttribute("type"));
					} else if ((rel.length() == 0 || "alternate".equals(rel)) && entity.getLink() == null) {
						entity.setLink(el.getAttribute("href"));
					}
				} else {
					entity.setLink(text(el));
				}
			} else if ("guid".equals(name) || "id".equals(name)) {
				// Only the url when there is no link
				entity.setUrl(text(el));
			} else if ("description".equals(name) || "summary".equals(name)) {
				String description = text(el);
				entity.setSummary(description.replaceAll("<[^>]*>", "").trim());
				if (entity.getContent() == null) {
					entity.setContent(description);
				}
			} else if ("encoded".equals(name) || "content".equals(name)) {
				entity.setContent(text(el));
			} else if ("enclosure".equals(name)) {
				media(entity, el.getAttribute("url"), el.getAttribute("type"));
			} else if ("author".equals(name) || "creator".equals(name)) {
				if (entity.getAuthorName() == null) {
					String author = childText(el, "name");
					entity.setAuthorName(author != null ? author : text(el));
				}
			} else if ("pubDate".equals(name) || "date".equals(name) || "published".equals(name)) {
				entity.setPubdate(date(text(el)));
			} else if ("updated".equals(name)) {
				if (entity.getPubdate() == null) {
					entity.setPubdate(date(text(el)));
				}
			}
		}
	}

	/**
	 * Files a media url by its mime type or media medium: image, audio or video. The first of
	 * each kind is kept.
	 */
	private static void media(Entity entity, String url, String type) {
		if (StringUtils.isNullOrBlank(url) || type == null) {
			return;
		}
		if (type.startsWith("image")) {
			if (entity.getImageUrl() == null) {
				entity.setImageUrl(url);
			}
		} else if (type.startsWith("audio")) {
			if (entity.getPlayableAudioUrl() == null) {
				entity.setPlayableAudioUrl(url);
			}
		} else if (type.startsWith("video")) {
			if (entity.getPlayableVideoUrl() == null) {
				entity.setPlayableVideoUrl(url);
			}
		}
	}

	/**
	 * Null when no format fits.
	 */
	private static Date date(String text) {
		for (int i = 0; i < DATE_FORMATS.length; i++) {
			try {
				return new SimpleDateFormat(DATE_FORMATS[i], Locale.ENGLISH).parse(text);
			} catch (ParseException e) {
				// try the next format
			}
		}
		return null;
	}

	/**
	 * The local name, or the node name when the parser gives none.
	 */
	private static String name(Node node) {
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
	}

	private static String text(Element el) {
		return el.getTextContent().trim();
	}

	/**
	 * Text of the first child element with this name in the parent's own namespace (so the
	 * atom:link of an RSS channel is not its link), or null.
	 */
	private static String childText(Element parent, String childName) {
		String ns = parent.getNamespaceURI();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node instanceof Element && childName.equals(name(node))
					&& (ns == null ? node.getNamespaceURI() == null : ns.equals(node.getNamespaceURI()))) {
				return text((Element) node);
			}
		}
		return null;
	}

	/**
	 * The href of an Atom feed's alternate link, or null.
	 */
	private static String alternateLink(Element parent) {
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node instanceof Element && "link".equals(name(node))) {
				String rel = ((Element) node).getAttribute("rel");
				if (rel.length() == 0 || "alternate".equals(rel)) {
					return ((Element) node).getAttribute("href");
				}
			}
		}
		return null;
	}
}
