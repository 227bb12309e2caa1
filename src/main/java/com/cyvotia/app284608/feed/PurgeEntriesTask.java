/*
 * Background task that purges old feed entries off the UI thread, keeping as many as the
 * max.entries setting allows (100 when unset).
 */
package com.cyvotia.app284608.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.log.ErrorReporter;

import java.sql.SQLException;

public final class PurgeEntriesTask extends AsyncTask<Context, Integer, Void> {

	@Override
	protected final Void doInBackground(Context... params) {
		try {
			final FeedEntryPurger purger = new FeedEntryPurger(params[0]);
			purger.purgeEntries(
					SystemManager.getInstance().getConfigComponent().getSettings().getInt("max.entries", 100));
		}
		catch (SQLException e) {
			ErrorReporter.report(e);
		}
		return null;
	}
}
