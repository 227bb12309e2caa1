package com.cyvotia.app284608.sql;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.cyvotia.app284608.util.StringUtils;

/**
 * StatementParser provides a simple API to parse a XML File and return a Map
 * with the SQL content.
 * 
 * 
 */
public final class StatementParser extends DefaultHandler {

	/**
	 * Keeps document order, which executeAll follows; a repeated id replaces the earlier statement
	 * but keeps its first position.
	 */
	private final Map statements = new LinkedHashMap();

	private Statement current = null;

	/**
	 * Called when the starting element is encountered. May be called multiple
	 * times depending on the content.
	 * 
	 * @param uri
	 *            namespace URI of the element.
	 * @param localName
	 *            simple name from the element.
	 * @param qName
	 *            qualified name from the element.
	 * @param attributes
	 *            all of the element's attributes.
	 */
	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {

		// Only statement elements, in any letter case, start a new Statement; other elements are
		// ignored.
		if (localName.equalsIgnoreCase("statement")) {
			this.current = new Statement();

			this.current.setId(attributes.getValue("id"));
			this.current.setDependsOn(attributes.getValue("depends"));// may
																		// have
																		// null
																		// value
			this.current.setResult(attributes.getValue("result"));
			this.current.setType(attributes.getValue("type"));
			this.current.setCondition(attributes.getValue("condition"));
			this.current.setMode(attributes.getValue("mode"));
			this.current.setRunAt(attributes.getValue("runat"));
			// A blank column_name leaves the column name null.
			if (!StringUtils.isBlank(attributes.getValue("column_name"))) {
				this.current.setColumnName(attributes.getValue("column_name"));
			}
			if (!StringUtils.isBlank(attributes.getValue("dependent"))) {
				// Only "true", in any case, gives true; other non-blank values give false.
				this.current.setDependent(Boolean.parseBoolean(attributes
						.getValue("dependent")));
			}

			// Stored before its text arrives; characters() fills in the same object afterwards.
			this.statements.put(this.current.getId(), this.current);

		}
	}

	/**
	 * Called as each character content is encountered. May be called multiple
	 * times.
	 * 
	 * @param ch
	 *            -- the characters
	 * @param start
	 *            -- start postion in char array
	 * @param length
	 *            -- length to read
	 */
	@Override
	public final void characters(char[] ch, int start, int length) {

		// current is never cleared, so text up to the next statement element is appended to the last
		// statement.
		if (this.current != null) {
			// The text starts at the first word of its first non-blank chunk; that chunk and later
			// ones, line breaks included, are joined as given, so words on separate lines stay apart.
			String s = new String(ch, start, length);

			if (this.current.getText() == null) {
				if (s.trim().length() > 0) {
					this.current.setText(s.replaceFirst("^\\s+", ""));
				}
			} else {
				this.current.setText(this.current.getText() + s);
			}
		}
	}

	/**
	 * getStatements Returns the Map which has been constructed with the SQL
	 * statements that were read.
	 * 
	 * @return the statements Map which the parser has built the list of
	 *         statements into.
	 */
	public final Map getStatements() {
		return this.statements;
	}
}
