/*
 * Dialog button handler that only dismisses the dialog whose button was clicked; it is the neutral
 * button of the result dialogs.
 */
package com.cyvotia.app284608.messagepostage;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	
	private MessagePostageActivity activity;
	
	DismissClickListener(MessagePostageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
