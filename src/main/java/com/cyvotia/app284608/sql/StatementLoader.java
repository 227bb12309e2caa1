package com.cyvotia.app284608.sql;

import android.content.Context;

import com.cyvotia.app284608.log.CauseException;
import com.cyvotia.app284608.log.ErrorReporter;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * StatementLoader parses the statement file at assetPath and executes the
 * statements within it.
 * 
 * 
 */
public abstract class StatementLoader extends StatementExecutor {
	private String assetPath;

	/**
	 * Constructor initializes the assetPath to be used by the parser
	 * 
	 * @param assetPath
	 *            String that points to the statement file.
	 */
	public StatementLoader(String assetPath) {
		this.assetPath = assetPath;
	}

	/**
	 * Loads all of the statements in the file using a SAX Parser provided by
	 * the java api
	 * 
	 * @param c
	 *            Context to be able to get the assets from the application.
	 * @return int the number of statements that were executed.
	 * @throws CauseException
	 *             in case of error
	 */
	public final int load(Context c) throws CauseException {
		StatementMap stmtMap = null;
		InputStream in = null;
		// Any failure opening or parsing becomes a CauseException, so no statement runs unless the
		// whole file parsed.
		try {
			in = c.getAssets().open(this.assetPath);

			StatementParser sp = new StatementParser();
			// A new parser is built per load; nothing is cached between calls.
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);

			SAXParser saxParser = spf.newSAXParser();
			XMLReader xr = saxParser.getXMLReader();

			xr.setContentHandler(sp);
			xr.parse(new InputSource(in));

			stmtMap = new StatementMap();
			stmtMap.setStatements(sp.getStatements());

		} catch (Exception e) {
			throw new CauseException(e);
		} finally {

			// The stream is closed on every path; a failed close is reported, not thrown.
			if (in != null) {
				try {
					in.close();
				} catch (IOException ioe) {
					ErrorReporter.report(ioe);
				}
			}
		}

		// Statements run only after the stream is closed; the result is executeAll's count.
		return executeAll(stmtMap.getStatements());
	}
}
