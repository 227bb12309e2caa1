package com.cyvotia.app284608.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The tab's content, hosted by PhoneGapActivityGroup: a WebView with JavaScript on showing the
 * bundled web app.
 */
public class PhoneGapActivity extends Activity {

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        final WebView view = new WebView(this);
        view.getSettings().setJavaScriptEnabled(true);
        setContentView(view);
        view.loadUrl("file:///android_asset/www/index.html");
    }
}
