/*
 * Main screen: starts the shared system and database components, applies the configured header,
 * and wires the section drawer, refresh icon, optional ad view and the album grid and feed list
 * click listeners. It then opens either the navigation component's current page or the first
 * configured module. Message 10099 updates the drawer's status text; every other message goes to
 * the feed handler component. Lifecycle callbacks are forwarded to the system manager and database
 * component, each inside its own catch. refreshFeed reloads the current page, or the first module,
 * asynchronously through FeedManager.
 */
package com.cyvotia.app284608.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.gallery.listener.AlbumImageClickListener;
import com.cyvotia.app284608.component.ViewFlipperComponent;
import com.cyvotia.app284608.config.AppConfig;
import com.cyvotia.app284608.config.ModuleConfig;
import com.cyvotia.app284608.feed.FeedManager;
import com.cyvotia.app284608.feed.callback.FeedLoadCallback;
import com.cyvotia.app284608.feed.click.ItemClickListener;
import com.cyvotia.app284608.history.HistoryEntry;
import com.cyvotia.app284608.log.ErrorReporter;
import com.cyvotia.app284608.section.SectionClickListener;
import com.cyvotia.app284608.section.SectionList;
import com.cyvotia.app284608.ui.CustomImageView;
import com.cyvotia.app284608.util.ConnectivityUtil;
import com.cyvotia.app284608.util.DialogUtils;
import com.cyvotia.app284608.util.StringUtils;

/**
 * Lifecycle hooks report exceptions rather than throwing them, so the matching super call always
 * runs.
 */
public class MainActivity extends BaseActivity {
	private TextView statusText;

	/**
	 * Stays null when ads are disabled; SectionClickListener then receives null and refreshFeed
	 * skips the rebind.
	 */
	View adView;

	// the refresh icon's visible area, grown a little to serve as its touch target
	static void updateRefreshBounds(CustomImageView view, Rect rect) {
		view.getGlobalVisibleRect(rect);
		// A negative inset grows the rect by 4 px on each side: a 20x20 icon at (100,100) becomes
		// (96,96)-(124,124), 28x28.
		rect.inset(-4, -4);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			this.setContentView(R.layout.main);

			// Started system first, then database; onDestroy stops them in the reverse order.
			SystemManager.getInstance().start(this);
			SystemManager.getInstance().getDatabaseComponent().start(this);

			AppConfig config = SystemManager.getInstance().getConfigComponent().getConfig();
			config.getHeaderStyle().apply(this, config.getDisplayName());

			final LinearLayout layout = (LinearLayout) this
					.findViewById(R.id.ad_marker);
			final CustomImageView refresh = (CustomImageView) this
					.findViewById(R.id.slider_refresh);
			final SlidingDrawer slider = (SlidingDrawer) this
					.findViewById(R.id.slider);

			// A single Rect is shared by the layout, touch, open and close listeners, so all of
			// them see the same refresh bounds.
			final Rect bounds = new Rect();

			refresh.setLayoutListener(new ImageLayoutListener(this, refresh, bounds));

			slider.setOnTouchListener(new RefreshTouchListener(this, bounds));

			slider.setOnDrawerOpenListener(new DrawerOpenListener(this, refresh,
					bounds));

			slider.setOnDrawerCloseListener(new DrawerCloseListener(this, refresh,
					bounds));

			this.statusText = (TextView) this.findViewById(R.id.slider_text);

			if (SystemManager.getInstance().getAdComponent().areAdsEnabled() == true) {
				adView = SystemManager.getInstance().getAdComponent()
						.createView(this);

				MainAdCallback listener = new MainAdCallback(this, layout);

				SystemManager.getInstance().getAdComponent()
						.bindView(adView, listener);
			}

			// feed listeners
			final GridView galleryView = (GridView) this
					.findViewById(R.id.albumview);
			galleryView.setOnItemClickListener(new AlbumImageClickListener(this));

			final ListView feedView = (ListView) this
					.findViewById(R.id.feedview);
			feedView.setOnItemClickListener(new ItemClickListener(this));

			SectionList.attach(this, new SectionClickListener(this, adView));

			// Progress is shown before a page is opened, replacing the refresh icon.
			showProgress();

			// kick off the main module
			if (SystemManager.getInstance().getNavigationComponent()
					.getCurrentPage() != null) {
				HistoryEntry entry = SystemManager.getInstance()
						.getNavigationComponent().getCurrentPage();
				SystemManager.getInstance().getNavigationComponent()
						.open(this, entry.name, entry.title,
								entry.contentType);
			} else {
				ModuleConfig startModule = SystemManager.getInstance()
						.getConfigComponent().getConfig().getFirstModule();

				SystemManager.getInstance().getViewFlipperComponent();

				int type = ViewFlipperComponent.viewTypeFor(startModule.getType());

				SystemManager.getInstance().getNavigationComponent()
						.open(this, startModule.getUrl(),
								startModule.getName(), type);
			}

		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}
	}

	@Override
	protected final void handleMessage(Message message) {
		switch (message.what) {
		case 10099:
			String text = message.getData().getString("text");

			// Blank or missing text leaves the previous status text in place.
			if (StringUtils.isBlank(text) == false) {
				statusText.setText(text);
			}
			break;
		default:
			// Any code other than 10099 is handed to the feed handler component along with this
			// activity.
			SystemManager.getInstance().getFeedHandlerComponent().dispatch(this, message);
		}
	}

	@Override
	protected void onDestroy() {
		try {
			SystemManager.getInstance().getDatabaseComponent().stop(this);
			// Database stopped before the system manager, the reverse of the start order in
			// onCreate.
			SystemManager.getInstance().stop(this);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		try {
			// onPause and onResume map to the same-named system calls, while onStart and onStop
			// map to onForeground and onBackground.
			SystemManager.getInstance().onPause(this);
			SystemManager.getInstance().getDatabaseComponent().onPause(this);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			SystemManager.getInstance().onResume(this);
			SystemManager.getInstance().getDatabaseComponent().onResume(this);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}

		super.onResume();
	}

	@Override
	protected void onStart() {
		try {
			SystemManager.getInstance().onForeground(this);
			SystemManager.getInstance().getDatabaseComponent().onForeground(this);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}

		super.onStart();
	}

	@Override
	protected void onStop() {
		try {
			SystemManager.getInstance().onBackground(this);
			SystemManager.getInstance().getDatabaseComponent().onBackground(this);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}

		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// For request 9001 the resultCode carries the chosen section number rather than a success
		// flag, and it is passed to SectionList.getSection.
		if (requestCode == 9001) {
			ModuleConfig module = SectionList.getSection(resultCode);

			SystemManager.getInstance().getViewFlipperComponent();

			int type = ViewFlipperComponent.viewTypeFor(module.getType());

			SystemManager.getInstance().getNavigationComponent()
					.open(this, module.getUrl(),
							module.getName(), type);
		}
	}

	@Override
	public void onBackPressed() {

		SlidingDrawer slider = (SlidingDrawer) this.findViewById(R.id.slider);

		// Closing the drawer does not consume the back press; navigation restore is still tried
		// afterwards.
		if (slider != null && slider.isOpened() == true) {
			slider.animateClose();
		}

		// have to handle the modules too
		boolean handled = SystemManager.getInstance().getNavigationComponent().restorePage(this);

		// The activity's default back handling runs only when restorePage reports that there was
		// no page to go back to.
		if (handled == false) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = this.getMenuInflater();

		inflater.inflate(R.menu.context_menu, menu);

		return true;
	}

	/** For disabling the activity animation */
	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// Whatever animations a caller asks for, 0,0 is passed on, so no transition is played.
		super.overridePendingTransition(0, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		switch (item.getItemId()) {
		case R.id.mnu_refresh:
			refreshFeed();
			break;
		case R.id.mnu_sections:
			SlidingDrawer drawer = (SlidingDrawer) this
					.findViewById(R.id.slider);

			if (drawer != null) {
				drawer.animateOpen();
			}

			break;
		default:
			// Unknown menu items return false so the framework can handle them.
			handled = false;
		}

		return handled;
	}

	/**
	 * With no connection only an error dialog is shown and the progress view is left alone.
	 * Otherwise the current page's name serves as the url and its title as the name.
	 */
	final void refreshFeed() {
		// make sure we have a connection.
		if (ConnectivityUtil.isConnected(this)) {
			this.showProgress();

			String url = null;
			String name = null;
			boolean album = false;

			if (SystemManager.getInstance().getNavigationComponent()
					.getCurrentPage() != null) {
				url = SystemManager.getInstance().getNavigationComponent()
						.getCurrentPage().name;
				name = SystemManager.getInstance().getNavigationComponent()
						.getCurrentPage().title;
				// An album page reloads into its grid, as FeedManager.loadAlbum loads it.
				album = SystemManager.getInstance().getNavigationComponent()
						.getCurrentPage().contentType == R.id.albumview;
			} else {
				// refresh the main app
				ModuleConfig module = SystemManager.getInstance().getConfigComponent()
						.getConfig().getFirstModule();
				url = module.getUrl();
				name = module.getName();
			}

			// Album page: target albumview with code 10003; any other page, or no page: feedview
			// with code 10001. 10007 and false are passed the same way in both cases.
			FeedLoadCallback callback = new FeedLoadCallback(this, url, name,
					album ? R.id.albumview : R.id.feedview,
					album ? 10003 : 10001,
					10007, false);

			FeedManager.getInstance().loadFeedAsync(this, url, callback);

			// if we are in the ads list. Re-init
			if (this.adView != null) {
				// Rebinding passes a null listener, unlike the MainAdCallback bound in onCreate.
				SystemManager.getInstance().getAdComponent()
						.bindView(this.adView, null);
			}
		} else {
			DialogUtils.showErrorDialog(this, "No Internet Connection");
		}
	}

	private final void showProgress() {
		final View refresh = this.findViewById(R.id.slider_refresh);
		final View progress = this.findViewById(R.id.slider_progress);
		progress.setVisibility(View.VISIBLE);
		// GONE rather than INVISIBLE, so the icon gives up its layout space to the progress view.
		refresh.setVisibility(View.GONE);
	}
}
