/*
 * Handles ordinary links tapped in the entry web view by opening them through UrlLauncher, and
 * shows the link error dialog when openUrl reports that it failed.
 */
package com.cyvotia.app284608.activity;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.webview.UrlActionListener;
import com.cyvotia.app284608.webview.UrlLauncher;
import com.cyvotia.app284608.util.DialogUtils;

final class WebLinkHandler implements UrlActionListener {

	private WebViewActivity activity;

	WebLinkHandler(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onUrlAction(String url) {
		if (!UrlLauncher.openUrl(activity, url)) {
			DialogUtils.showErrorDialog(activity, activity.getString(R.string.url_link_error_message));
		}
	}
}
