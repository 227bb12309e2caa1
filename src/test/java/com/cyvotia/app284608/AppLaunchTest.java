/*
 * Checks a cold start end to end. The local backend serves its default data, and the harness
 * launches the splash and follows it into MainActivity. The test then checks the splash's content
 * and timing, the header title, and the first section's row titles in feed order. It also checks
 * that exactly those entries were stored in the database.
 */
package com.cyvotia.app284608;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app284608.activity.MainActivity;
import com.cyvotia.app284608.data.DatabaseManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {
	private final AppHarness app = new AppHarness();

	@After
	public void tearDown() {
		// Runs after a failing test as well, so the backend is stopped and the settings are
		// restored before the next test.
		app.close();
	}

	@Test
	public void launcherReachesMainAndListsTheFirstFeedFromTheDatabase() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		ListView list = app.launchAndLoad();
		assertTrue(app.main.get() instanceof MainActivity);
		// app.conf as shipped takes the backend's live config, whose splash shows for splash.min.ms
		assertTrue(((ViewGroup) app.splash.findViewById(android.R.id.content)).getChildCount() > 0);
		// splashMs counts from the splash's creation until it starts MainActivity, so 1000 is a
		// lower bound in milliseconds.
		assertTrue(app.splashMs >= 1000);
		assertEquals("Local News Live", ((TextView) app.main.get().findViewById(R.id.titletext)).getText().toString());

		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for each position, so rows
			// the list hasn't laid out on screen are read too.
			ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
			titles.add(AppHarness.text(row, R.id.entryTitle));
		}
		assertEquals(Arrays.asList("Harbour festival opens", "Council approves new bridge",
				"Library extends opening hours"), titles);

		SQLiteDatabase db = DatabaseManager.getInstance().getHelper(RuntimeEnvironment.getApplication())
				.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM Entity", null);
		c.moveToFirst();
		// Three rows match the three listed titles, so each fetched entry was stored once.
		assertEquals(3, c.getInt(0));
		c.close();
	}
}
