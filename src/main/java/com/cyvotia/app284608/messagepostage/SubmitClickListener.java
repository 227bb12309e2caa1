/*
 * Send-button handler that reads the editor text. When the text is not blank, it shows the
 * progress dialog and starts a PostMessageTask to the activity's moduleUri.
 */
package com.cyvotia.app284608.messagepostage;

import android.view.View;
import android.widget.EditText;

final class SubmitClickListener implements View.OnClickListener {
	
	private MessagePostageActivity activity;
	private EditText textEditor;
	private PostResultListener resultListener;
	
	SubmitClickListener(
		MessagePostageActivity activity, 
		EditText textEditor,
		PostResultListener resultListener) {
		
		this.activity = activity;
		this.textEditor = textEditor;
		this.resultListener = resultListener;
	}
	
	@Override
	public final void onClick(View v) {
		String message = textEditor.getText().toString();
		// Text made only of whitespace is ignored, so there is no dialog and no request.
		if (message.trim().length() > 0) {
			// show the progress dialog
			activity.showDialog(0);
			PostMessageTask postTask = new PostMessageTask(
				message,
				activity.moduleUri,
				resultListener);
			postTask.execute();
		}
	}
}
