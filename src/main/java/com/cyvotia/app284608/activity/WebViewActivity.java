/*
 * Shows one feed entry, looked up in the feed manager from the feed URL and entry URL passed in
 * the intent. onCreate takes one of three paths. A YouTube link is opened through
 * UrlLauncher.createViewIntent. An entry with a location but no content opens MapViewActivity. Any
 * other entry is rendered as HTML in the WebView, with a header, media buttons and a linkified
 * body. The first two paths use request code 9000, and onActivityResult finishes this activity
 * when they return. An optional audio bar is driven by AudioController, and its progress arrives
 * through handleMessage.
 */
package com.cyvotia.app284608.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.config.ModuleConfig;
import com.cyvotia.app284608.feed.Placeholder;
import com.cyvotia.app284608.feed.components.Entity;
import com.cyvotia.app284608.feed.components.Feed;
import com.cyvotia.app284608.log.ErrorReporter;
import com.cyvotia.app284608.media.audio.AudioController;
import com.cyvotia.app284608.util.DateFormats;
import com.cyvotia.app284608.util.StreamUtils;
import com.cyvotia.app284608.util.StringUtils;
import com.cyvotia.app284608.util.DialogUtils;
import com.cyvotia.app284608.webview.MediaUrlWebViewClient;
import com.cyvotia.app284608.webview.UrlLauncher;

import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity extends BaseActivity {
	
	private final Placeholder feedStore = new Placeholder();
	private String entryUrl;
	private String feedUrl;
	private UrlLauncher linkHelper;
	private WebView webView;
	
	/**
	 * Records whether the audio bar is shown. showAudioBar and hideAudioBar check it so their
	 * animations don't run twice, and the audio bar listeners read it.
	 */
	boolean audioVisible = false;
	boolean userSeeking = false;
	AudioController audioPlayer;
	Entity entry;
	View adView;
	/**
	 * Stays null until startAudioPlayer runs, so handleMessage ignores progress messages before
	 * then.
	 */
	SeekBar audioSeekBar = null;
	
	/**
	 * Brings the audio bar above its siblings, slides it in and starts the player's tracking; a
	 * call while the bar is visible does nothing. audioPlayer must already be set by
	 * startAudioPlayer. fillAfter keeps the bar at the end state of the animation.
	 */
	final void showAudioBar() {
		View audioBar = findViewById(R.id.audio_player);
		if (!audioVisible) {
			audioBar.getParent().bringChildToFront(audioBar);
			audioBar.setVisibility(View.VISIBLE);
			Animation audioBarAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
			audioBarAnim.setFillAfter(true);
			audioBar.startAnimation(audioBarAnim);
			audioVisible = true;
			audioPlayer.startTracking();
		}
	}
	
	/**
	 * Any exception after super.onCreate is reported and leads to goToMain, so a half-built entry
	 * screen is not left open.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		try {
			setContentView(R.layout.feed_web_view);
	
			// Both system components are started before the feed, config and ad lookups below use
			// them.
			SystemManager.getInstance().start(this);
			SystemManager.getInstance().getDatabaseComponent().start(this);
			
			webView = (WebView) findViewById(R.id.feed_entry_webview);
			
			linkHelper = new UrlLauncher();
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setPluginsEnabled(true);
			settings.setGeolocationEnabled(true);
			
			// If the intent has no extras, getExtras() returns null and the call throws, which the
			// outer catch turns into goToMain.
			feedUrl = getIntent().getExtras().getString("url");
			entryUrl = getIntent().getExtras().getString("entry_url");
			
			AnalyticsComponent.getLogger().debug("Loading entry for URL " + entryUrl);
			
			Feed feed = SystemManager.getInstance().getFeedComponent().getFeedManager().getFeed(feedUrl);
			
			// A null feed URL skips all rendering and returns to the main screen; a missing entry
			// does the same through the else branch below.
			if (feedUrl != null) {
				
				//look up the entry for the given URL
				entry = SystemManager.getInstance().getFeedComponent().getFeedManager().findEntity(feed.getUrl(), entryUrl);
				
				if (entry != null) {
					boolean launchNormalContent = true;
					//check to see if its a youtube video
					if (!StringUtils.isNullOrBlank(entry.getLink())) {
						// The match is case-insensitive and on a substring. The flag is cleared
						// even when no intent could be built, so the entry is not rendered in that
						// case either.
						if (entry.getLink().toLowerCase().contains("http://www.youtube.com/watch")) {
							//launch youtube content
							Intent youTubeIntent = UrlLauncher.createViewIntent(this, entry.getLink());
							if (youTubeIntent != null) {
								// Request code 9000 makes onActivityResult finish this activity
								// when the launched screen returns.
								startActivityForResult(youTubeIntent, 9000);
							}
							launchNormalContent = false;
						}
					}
					//check for location based entry
					if (launchNormalContent && !StringUtils.isNullOrBlank(entry.getGeoPointLat()) && StringUtils.isNullOrBlank(entry.getContent())) {
						//launch map view
						Intent mapIntent = new Intent(this, MapViewActivity.class);
						mapIntent.putExtra("lat", entry.getGeoPointLat());
						mapIntent.putExtra("long", entry.getGeoPointLong());
						mapIntent.putExtra("caption", entry.getTitle());
						// Uses the same request code as the YouTube path. Only entries with a
						// latitude and blank content go straight to the map; entries with content
						// get a map button in the page instead.
						startActivityForResult(mapIntent, 9000);
						launchNormalContent = false;
					}
					//nothing special, so render the entry content
					if (launchNormalContent) {
						
						//check for a playable audio url
						if (!StringUtils.isNullOrBlank(entry.getPlayableAudioUrl())) {
							// Audio starts before the page is built; if it fails, the failure is
							// reported and the page still renders.
							startAudioPlayer(entryUrl);
						}
						
						// The body is assembled first, and the head block is prepended to it near
						// the end.
						StringBuilder body = new StringBuilder();
						
						//add article header items
						body.append("<style>");
						// All three header rules take their colour from the configured header
						// style.
						body.append("#cyvotia-header-title {font-size:16pt;color:").append(SystemManager.getInstance().getConfigComponent().getConfig().getHeaderStyle().getColorString()).append("}");
						body.append("#cyvotia-header-author {font-size:12pt;color:").append(SystemManager.getInstance().getConfigComponent().getConfig().getHeaderStyle().getColorString()).append("}");
						body.append("#cyvotia-header-date {font-size:10pt;color:").append(SystemManager.getInstance().getConfigComponent().getConfig().getHeaderStyle().getColorString()).append("}");
						body.append("</style>");
						if (!StringUtils.isNullOrBlank(entry.getTitle())) {
							// The title and author are HTML-escaped, and the date uses the 12-hour
							// format; each part is left out when blank or null.
							body.append("<p id='cyvotia-header-title'>").append(TextUtils.htmlEncode(entry.getTitle())).append("</p>");
						}
						if (!StringUtils.isNullOrBlank(entry.getAuthorName())) {
							body.append("<p id='cyvotia-header-author'>").append(TextUtils.htmlEncode(entry.getAuthorName())).append("</p>");
						}
						if (entry.getPubdate() != null) {
							body.append("<p id='cyvotia-header-date'>").append(DateFormats.DATE_TIME_12H.format(entry.getPubdate())).append("</p>");
						}
						
						//check for any media and add media buttons
						if (!StringUtils.isNullOrBlank(entry.getPlayableAudioUrl())) {
							// A button is added only for the media the entry has. On this path a
							// latitude means the entry also has content, which is why the map
							// becomes a button rather than a direct launch.
							body.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>").append(getString(R.string.button_audio)).append("</span></a>");
						}
						if (!StringUtils.isNullOrBlank(entry.getPlayableVideoUrl())) {
							body.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>").append(getString(R.string.button_video)).append("</span></a>");
						}
						if (!StringUtils.isNullOrBlank(entry.getGeoPointLat())) {
							body.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>").append(getString(R.string.button_map)).append("</span></a>");
						}
						
						// getContent() must not be null here; if it is, the outer catch handles
						// it. The content is parsed to plain text so Linkify can find URLs and
						// emails. Only when a link is found is the body rebuilt from that plain
						// text, with the link spans as its markup; otherwise the original content
						// string is used.
						String contentStr = entry.getContent().replaceAll("\n", " "); 
						//format content so links are autoattached
						Spanned s = Html.fromHtml(contentStr);
						SpannableString content = new SpannableString(s.toString());
						
						//add article body		
						boolean gotLinks = Linkify.addLinks(content, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
						if (gotLinks) {
							contentStr = Html.toHtml(content);
						}
						body.append(contentStr);
						
						String page = body.toString();
						
						StringBuilder head = new StringBuilder();
						
						//build css head block
						InputStream cssStream = null;
						// main.css is inlined into a style block. The link handlers are installed
						// in the same try, so an IOException while reading the asset leaves the
						// WebView without MediaUrlWebViewClient.
						try {
							cssStream = getAssets().open("main.css");
							String css = StreamUtils.readString(cssStream);
							head.append("<style>");
							head.append(css);
							head.append("</style>");
							
							//url handlers for audio, video, map and web links
							AudioLinkHandler audioHandler = new AudioLinkHandler(this);
							VideoLaunchCallback videoHandler = new VideoLaunchCallback(this, this, entry);
							MapLinkHandler mapHandler = new MapLinkHandler(this, this, entry);
							WebLinkHandler webLinkHandler = new WebLinkHandler(this);
							MediaUrlWebViewClient mediaUrlWebViewClient = new MediaUrlWebViewClient(
									audioHandler,
									videoHandler,
									mapHandler,
									webLinkHandler);
							webView.setWebViewClient(mediaUrlWebViewClient);
						} catch (IOException e) {
							ErrorReporter.report(e);
						} finally {
							// The stream is closed even when reading failed; an error while
							// closing is only reported.
							if (cssStream != null) {
								try {
									cssStream.close();
								} catch (IOException e) {
									ErrorReporter.report(e);
								}
							}
						}
						//append any module css & js snippets
						ModuleConfig cfg = (ModuleConfig) SystemManager.getInstance().getConfigComponent().getConfig().getModules().get(feedUrl);
						if (cfg != null) {
							if (!StringUtils.isBlank(cfg.getCssSnippet())) {
								head.append(cfg.getCssSnippet());
							}
							if (!StringUtils.isBlank(cfg.getJsSnippet())) {
								head.append(cfg.getJsSnippet());
							}
						}
						
						// The final order is the main.css style, then the module CSS and JS, then
						// the header style, header, buttons and content.
						page = head.append(page).toString();
						
						//marker layout where an ad can be placed
						LinearLayout marker = (LinearLayout) findViewById(R.id.web_ad_marker);
						
						//check whether an ad should be shown
						if (SystemManager.getInstance().getAdComponent().areAdsEnabled()) {
							// The ad view is created and bound with a WebViewAdCallback that
							// receives the marker layout; this method does not add the view to the
							// layout itself.
							adView = SystemManager.getInstance().getAdComponent().createView(this);
							WebViewAdCallback callback = new WebViewAdCallback(this, marker);
							SystemManager.getInstance().getAdComponent().bindView(adView, callback);
							
						}
						// The feed's base URL is used to resolve relative links and images in the
						// entry HTML.
						webView.loadDataWithBaseURL(feed.getBaseUrl(), page, "text/html", "utf-8", null);
					}
				} else {
					//couldn't find the entry for that URL for whatever reason
					goToMain();
				}
			} else {
				goToMain();
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
			goToMain();
		}
	}

	/**
	 * Without a section extra, Back goes to MainActivity instead of the previous screen; with one,
	 * the default back behaviour applies.
	 */
	@Override
	public void onBackPressed() {
	
		String sectionUrl = getIntent().getExtras().getString("section");
		
		if (StringUtils.isBlank(sectionUrl)) {
			goToMain();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Opens MainActivity without animation and finishes this activity, so it is no longer in the
	 * back stack.
	 */
	private final void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		overridePendingTransition(0, 0);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Message 10001 sets the audio seek bar's main progress, and 10002 sets its secondary (buffer)
	 * progress. Both read the "progress" int from the message data and do nothing while no seek
	 * bar exists. Other codes are ignored.
	 */
	@Override
	protected final void handleMessage(Message msg) {
		switch (msg.what) {
			case 10001:
				if (audioSeekBar != null) {
					int progress = msg.getData().getInt("progress");
					audioSeekBar.setProgress(progress);					
				}
				break;
			case 10002:
				AnalyticsComponent.getLogger().debug("Buffer update " + msg.getData().getInt("progress"));
				if (audioSeekBar != null) {
					int progress = msg.getData().getInt("progress");
					audioSeekBar.setSecondaryProgress(progress);					
				}				
				
				break;
		}			
	}	
	
	/**
	 * Slides the bar out with an AudioBarHideListener on the animation and stops the player's
	 * tracking. It does nothing when the bar is hidden, so onDestroy can call it even if audio
	 * never started, because audioPlayer is only used while the bar is visible.
	 */
	final void hideAudioBar() {
		if (audioVisible) {
			View audioBar = findViewById(R.id.audio_player);
			Animation audioBarAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
			audioBarAnim.setAnimationListener(new AudioBarHideListener(this, audioBar));
			audioBarAnim.setFillAfter(true);
			audioBar.startAnimation(audioBarAnim);
			audioVisible = false;
			audioPlayer.stopTracking();
			
		}
	}
	
	/**
	 * Creates the controller and shows the spinner in place of play and pause until
	 * AudioPlayerCallback changes them. It then starts playback of the entry's audio URL, passing
	 * the entry URL, feed URL and title, and wires up the bar's controls. On any exception it
	 * reports and returns false; onCreate ignores the result.
	 */
	private final boolean startAudioPlayer(String url) {

		try {
			audioPlayer = new AudioController();
			
			View audioBar = findViewById(R.id.audio_player);
			ImageView play = (ImageView) audioBar.findViewById(R.id.audiobar_play);
			ImageView pause = (ImageView) audioBar.findViewById(R.id.audiobar_pause);
			ImageView close = (ImageView) audioBar.findViewById(R.id.audiobar_close);
			ProgressBar spinner = (ProgressBar) audioBar.findViewById(R.id.audiobar_spinner);
			
			audioSeekBar = (SeekBar) audioBar.findViewById(R.id.audiobar_progress);
			spinner.setVisibility(View.VISIBLE);
			play.setVisibility(View.GONE);
			pause.setVisibility(View.GONE);
			audioPlayer.start(this, feedUrl, entry.getTitle(), url, entry.getPlayableAudioUrl(), new AudioPlayerCallback(this, spinner, play, pause));			
			
			audioSeekBar.setOnSeekBarChangeListener(new WebViewSeekBarListener(this));
			play.setOnClickListener(new AudioPlayListener(this));
			pause.setOnClickListener(new AudioPauseListener(this));
			close.setOnClickListener(new AudioBarCloseListener(this));

			return true;
			
		} catch (Exception e) {
			ErrorReporter.report(e);
			return false;
		}
	}

	/**
	 * Disables the first two menu items when there is no entry or its link is blank; this depends
	 * on the item order in the menu resource.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.entry_context_menu, menu);
		
		if (entry == null || StringUtils.isNullOrBlank(entry.getLink())) {
			menu.getItem(0).setEnabled(false);
			menu.getItem(1).setEnabled(false);
		}
		
		return true;
	}
	
	/**
	 * For mnu_link, a URL that cannot be opened shows an error containing that URL and then
	 * returns false; share always consumes the selection.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
			case R.id.mnu_link :
				if (UrlLauncher.openUrl(this, entry.getUrl())) {
					return true;				
				} else {
					DialogUtils.showErrorDialog(this, getString(R.string.url_link_error_message) + ": " + entry.getUrl());
				}
				break;
			case R.id.mnu_share :
				// The share text comes from share_content, filled with the title, the entry URL
				// and the configured download link.
				String downloadLink = SystemManager.getInstance().getConfigComponent().getConfig().getDownloadLink();
				Intent shareIntent  = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_title));
				shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content, entry.getTitle(), entry.getUrl() , downloadLink));
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());
				startActivity(Intent.createChooser(shareIntent, "Share"));
				return true;
		}
		
		return false;
	}
	
	/**
	 * Only request code 9000, used by the YouTube and map launches, finishes this activity on
	 * return, whatever the result code is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 9000) {
			finish();
		}
	}	
	
	/**
	 * The bar is hidden first because that stops tracking on the player; only then is the player
	 * stopped and its reference cleared.
	 */
	@Override
	protected void onDestroy() {
		
		hideAudioBar();
		if (audioPlayer != null) {
			audioPlayer.stop();
			audioPlayer = null;
		}
		super.onDestroy();
	}
}
