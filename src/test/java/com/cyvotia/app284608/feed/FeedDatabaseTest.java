/*
 * Tests how the feed tables are created and trimmed. SqliteStatementExecutor runs statement lists
 * against a SQLite database; a statement with depends runs only when the named dependent check's
 * result meets its condition. load reads db_create.xml through the app context, while executeAll
 * takes statements already parsed by StatementParser; the counts the tests expect match only the
 * non-check statements that run. The third test starts the app twice against the backend,
 * inserting 103 flagged entities between the starts, and checks what the second start keeps.
 */
package com.cyvotia.app284608.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app284608.AppHarness;
import com.cyvotia.app284608.sql.SqliteStatementExecutor;
import com.cyvotia.app284608.sql.StatementParser;
import com.cyvotia.app284608.data.DatabaseManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import backend.LocalBackend;

/**
 * The feed tables: created from db_create.xml through its dependent checks, purged at start; the
 * statement file's rules.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedDatabaseTest {
	private final AppHarness app = new AppHarness();

	@After
	public void tearDown() {
		app.close();
	}

	@Test
	public void dbCreateRunsACreateOnlyWhenItsDependentCheckHolds() throws Exception {
		// create(null) makes an in-memory database that disappears on close.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		// A Feed table already present, with an extra column, makes the feed check fail.
		db.execSQL("CREATE TABLE Feed (id INTEGER PRIMARY KEY, legacy VARCHAR)");

		// feed_missing fails (the table is there), entity_missing and feedentity_missing hold
		assertEquals(2, new SqliteStatementExecutor(db, "db_create.xml").load(RuntimeEnvironment.getApplication()));
		// tables() lists the names alphabetically, joined by commas.
		assertEquals("Entity,Feed,FeedEntity", tables(db));
		// The query only succeeds if the legacy column survived, so the existing table was left as
		// it was.
		try (Cursor c = db.rawQuery("SELECT legacy FROM Feed", null)) {
			assertEquals(1, c.getColumnCount());
		}
		// On the second load all three tables exist, so every create is skipped and 0 is returned.
		assertEquals(0, new SqliteStatementExecutor(db, "db_create.xml").load(RuntimeEnvironment.getApplication()));
		db.close();
	}

	@Test
	public void unknownNamesFailOnlyTheirOwnDependencyAndTextOverSeveralLinesKeepsItsBreaks() throws Exception {
		// Each check returns the row ('n', 0) and carries one unknown value: type decimal,
		// condition like, or mode fetch.
		String xml = "<statements>"
				+ "<statement id=\"odd_type\" dependent=\"true\" type=\"decimal\" condition=\"equal\" result=\"0\">SELECT 'n', 0</statement>"
				+ "<statement id=\"a\" depends=\"odd_type\" mode=\"update\">CREATE TABLE A (id INTEGER)</statement>"
				+ "<statement id=\"odd_condition\" dependent=\"true\" type=\"integer\" condition=\"like\" result=\"0\">SELECT 'n', 0</statement>"
				+ "<statement id=\"b\" depends=\"odd_condition\" mode=\"update\">CREATE TABLE B (id INTEGER)</statement>"
				+ "<statement id=\"odd_mode\" dependent=\"true\" mode=\"fetch\" type=\"integer\" condition=\"equal\" result=\"0\">SELECT 'n', 0</statement>"
				+ "<statement id=\"c\" depends=\"odd_mode\" mode=\"update\">CREATE TABLE C (id INTEGER)</statement>"
				+ "<statement id=\"d\" mode=\"update\">CREATE TABLE D\nAS SELECT 1 AS id\nWHERE 1</statement>"
				+ "</statements>";
		// parsed as StatementLoader parses a statement file
		StatementParser parser = new StatementParser();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		reader.setContentHandler(parser);
		reader.parse(new InputSource(new StringReader(xml)));
		SQLiteDatabase db = SQLiteDatabase.create(null);

		// an unknown mode falls back to select, so c runs; a and b are skipped, d runs as written
		assertEquals(2, new SqliteStatementExecutor(db, "db_create.xml").executeAll(parser.getStatements()));
		// Orders names before group_concat so the result reads C,D.
		try (Cursor c = db.rawQuery("SELECT group_concat(name) FROM (SELECT name FROM sqlite_master "
				+ "WHERE type='table' AND name IN ('A','B','C','D') ORDER BY name)", null)) {
			c.moveToFirst();
			assertEquals("C,D", c.getString(0));
		}
		db.close();
	}

	@Test
	public void startPurgesFlaggedEntriesPastMaxEntries() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		app.launchAndLoad();
		SQLiteDatabase db = database();
		// 103 entities with status 1, each linked to feed 1; the entity URL doubles as the link's
		// entity_id.
		for (int i = 0; i < 103; i++) {
			ContentValues entity = new ContentValues();
			entity.put("url", "http://localhost:8777/old/" + i);
			entity.put("status", 1);
			db.insert("Entity", null, entity);
			ContentValues link = new ContentValues();
			link.put("feed_id", 1);
			link.put("entity_id", "http://localhost:8777/old/" + i);
			db.insert("FeedEntity", null, link);
		}
		// Closing before the restart lets the second start run its purge.
		app.close();

		// max.entries (app.conf) is 100: a new start keeps 100 flagged entries and their links
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		app.launchAndLoad();
		// The purge runs in the background, so this waits up to 20 s for the flagged count to
		// drop.
		assertTrue(AppHarness.idleUntil(() -> count("SELECT COUNT(*) FROM Entity WHERE status=1") < 103, 20000));
		assertEquals(100, count("SELECT COUNT(*) FROM Entity WHERE status=1"));
		// The three over the limit stay with status 0 rather than being deleted, and every link
		// survives.
		assertEquals(3, count("SELECT COUNT(*) FROM Entity WHERE status=0"));
		assertEquals(103, count("SELECT COUNT(*) FROM FeedEntity"));
	}

	private static SQLiteDatabase database() {
		// Opens the app's own database through its helper, so the test sees the rows the app
		// wrote.
		return DatabaseManager.getInstance().getHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	private static int count(String sql) {
		try (Cursor c = database().rawQuery(sql, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	private static String tables(SQLiteDatabase db) {
		StringBuilder names = new StringBuilder();
		try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN "
				+ "('Feed','Entity','FeedEntity') ORDER BY name", null)) {
			while (c.moveToNext()) {
				// A comma goes only between names.
				names.append(names.length() > 0 ? "," : "").append(c.getString(0));
			}
		}
		return names.toString();
	}
}
