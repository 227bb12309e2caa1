/*
 * Click listener that dismisses its dialog, whichever button was pressed.
 */
package com.cyvotia.app284608.util;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {

	private Marker callback = null;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
