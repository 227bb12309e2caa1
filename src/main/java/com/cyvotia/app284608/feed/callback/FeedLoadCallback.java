/*
 * Turns the outcome of a feed load into messages on the owning activity's handler. onProgress
 * carries the work: it picks a message code from the status, on failure logs and may pop the
 * navigation page, then sends one message with the url, section, view ids and status, plus a title
 * message on success. onFailure reports the exception and sends errorWhat with a readable error
 * text. Once cancel is called, onProgress and onMessage send nothing.
 */
package com.cyvotia.app284608.feed.callback;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.activity.BaseActivity;
import com.cyvotia.app284608.cache.ResultMessages;
import com.cyvotia.app284608.callback.ResultCallback;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.feed.components.Feed;
import com.cyvotia.app284608.log.ErrorReporter;
import com.cyvotia.app284608.util.StringUtils;

public final class FeedLoadCallback implements ResultCallback {

	private String url;
	private String section;
	private BaseActivity activity;
	private int viewId;
	private int sectionViewId;
	private int successWhat;
	private int errorWhat;
	private boolean rollBackOnError;
	private boolean cancelled = false;

	/**
	 * The section view id is always R.id.slider.
	 */
	public FeedLoadCallback(BaseActivity activity, String url, String section,
			int viewId, int successWhat, int errorWhat, boolean rollBackOnError) {
		this.activity = activity;
		this.section = section;
		this.url = url;
		this.viewId = viewId;
		this.sectionViewId = R.id.slider;
		this.successWhat = successWhat;
		this.errorWhat = errorWhat;
		this.rollBackOnError = rollBackOnError;
	}
	
	public void cancel() {
		cancelled = true;
	}

	@Override
	public void onSuccess(Object instance, Integer result) {
	}

	@Override
	public void onProgress(Object instance, Integer result) {
		Feed feed = (Feed) instance;
		
		if (!cancelled) {

			// Default code for a failed load; one exact status switches it to 10008, and the
			// success test below overrides either.
			int action = 10006;

			if (result.intValue() == 268439824) {
				action = 10008;
			}

			// Only the 0x01000000 bit of the 0x11000000 mask set means success
			if ((result.intValue() & 0x11000000) == 16777216) {
				action = successWhat;
			} else {
				String message = "Feed load failed with error ["
						+ ResultMessages.describe(result.intValue()) + "]";
				AnalyticsComponent.getLogger().warn(message);
				// Only for pages pushed onto the history, the history rolls back to the last page.
				if (rollBackOnError) {
					// The page is popped before the message below is even sent.
					SystemManager.getInstance().getNavigationComponent().popPage();
				}
			}

			Bundle data = new Bundle();
			data.putString("url", url);
			data.putString("section", section);
			data.putInt("view", viewId);
			data.putInt("section_view", sectionViewId);
			data.putInt("result", result);

			Message msg = new Message();
			msg.setData(data);
			msg.what = action;
			activity.getHandler().sendMessage(msg);

			// Same test as above: on success a second message, 10099, carries the section name, or
			// the feed's title when the section is blank.
			if ((result.intValue() & 0x11000000) == 16777216) {
				data = new Bundle();
				data.putString(
						"text",
						StringUtils.isBlank(section) ? feed.getTitle() : section);
				msg = new Message();
				msg.setData(data);
				msg.what = 10099;
				activity.getHandler().sendMessage(msg);
			}

		}
	}

	@Override
	public void onMessage(String message) {
		if (!cancelled) {
			Bundle data = new Bundle();
			data.putString("text", message);
			Message msg = new Message();
			msg.setData(data);
			msg.what = 10099;
			activity.getHandler().sendMessage(msg);
		}
	}

	@Override
	public void onFailure(Exception e, Integer result) {
		onMessage("Error");
		ErrorReporter.report(e);
		
		Message msg = new Message();
		msg.what = errorWhat;
		Bundle bundle = new Bundle();
		bundle.putString("text", ResultMessages.getMessage(activity, result.intValue()));
		bundle.putInt("result", result);
		msg.setData(bundle);
		activity.getHandler().sendMessage(msg);
	}
}
