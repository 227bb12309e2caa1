/*
 * Shows a modal error dialog with a fixed title and icon and a single OK button that dismisses it.
 */
package com.cyvotia.app284608.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.log.ErrorReporter;

/**
 * Dialog helpers.
 */
public final class DialogUtils {

    public static final void showErrorDialog(Context context, CharSequence text) {
            try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // Not cancelable, so the back key and outside taps do not close it; only OK
                    // does.
                    builder.setMessage(text)
                                    .setTitle("Error")
                                    .setIcon(R.drawable.error)
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DismissOnClickListener());
                    AlertDialog alert = builder.create();
                    alert.show();
            } catch (Exception e) {
                    ErrorReporter.report(e);
            }
    } 

}
