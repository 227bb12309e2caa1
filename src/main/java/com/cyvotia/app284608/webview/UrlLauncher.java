/*
 * Opens a URL with an ACTION_VIEW intent. createViewIntent returns null when no installed activity
 * can handle it, and openUrl then returns false instead of starting anything.
 */
package com.cyvotia.app284608.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class UrlLauncher {

    public static boolean openUrl(Context context, String url) {
        Intent intent = createViewIntent(context, url);
        if (intent != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public static Intent createViewIntent(Context context, String url) {
        Uri uri = Uri.parse(url);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);

        // Checking resolveActivity first avoids the ActivityNotFoundException that startActivity
        // would throw when nothing matches.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            return intent;
        }
        return null;
    }
}
