package com.cyvotia.app284608.messagepostage;

/**
 * Swaps the progress dialog for a result dialog. The ids must match those in
 * MessagePostageActivity.onCreateDialog.
 */
final class PostResultHandler implements PostResultListener {

	private MessagePostageActivity activity;
	
	PostResultHandler(MessagePostageActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public final void onSuccess() {
		// replace the progress dialog with the success dialog
		activity.removeDialog(0);
		// removeDialog drops the managed dialog, so the next showDialog(0) builds a fresh one.
		activity.showDialog(1);
	}
	
	@Override
	public final void onFailure() {
		// replace the progress dialog with the failure dialog
		activity.removeDialog(0);
		activity.showDialog(2);
	}
}
