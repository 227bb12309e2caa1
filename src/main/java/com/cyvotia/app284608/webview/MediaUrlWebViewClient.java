/*
 * Routes every link the WebView would open to one of four listeners by URL scheme: playaudio,
 * playvideo and showmap each go to their own listener, and anything else goes to the fallback. The
 * WebView itself never loads the link.
 */
package com.cyvotia.app284608.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class MediaUrlWebViewClient extends WebViewClient {

    private UrlActionListener audioListener;
    private UrlActionListener videoListener;
    private UrlActionListener mapListener;
    private UrlActionListener fallbackListener;

    public MediaUrlWebViewClient(UrlActionListener audioListener, UrlActionListener videoListener, UrlActionListener mapListener, UrlActionListener
            fallbackListener) {
        this.audioListener = audioListener;
        this.videoListener = videoListener;
        this.mapListener = mapListener;
        this.fallbackListener = fallbackListener;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        String lowercaseURL = url.toLowerCase().trim();
        if (lowercaseURL.startsWith("playaudio://")) {
            audioListener.onUrlAction(url);
        } else if (lowercaseURL.startsWith("playvideo://")) {
            videoListener.onUrlAction(url);
        } else if (lowercaseURL.startsWith("showmap://")) {
            mapListener.onUrlAction(url);
        } else {
            fallbackListener.onUrlAction(url);
        }
        // Returning true stops the WebView from loading the URL in every branch, including the
        // fallback.
        return true;
    }
}
