/*
 * Screen where the user types a message to be posted to a module URI taken from the launching
 * intent or from saved state. The send button's SubmitClickListener shows dialog 0 and starts a
 * PostMessageTask. PostResultHandler then removes dialog 0 and shows dialog 1 on success or dialog
 * 2 on failure. onCreateDialog builds those three dialogs. moduleUri is written on each
 * instance-state save, so a recreated screen posts to the same URI.
 */
package com.cyvotia.app284608.messagepostage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.cyvotia.app284608.R;

import java.security.InvalidParameterException;

public class MessagePostageActivity extends Activity {

	String moduleUri;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A fresh launch must carry the URI extra. A recreated screen reads the URI back from the
		// key written in onSaveInstanceState.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			if (!(intent.hasExtra("com.cyvotia.app284608.UiExtra.MODULE_URI"))) {
				throw new InvalidParameterException();
			}
			this.moduleUri = intent.getStringExtra("com.cyvotia.app284608.UiExtra.MODULE_URI");
		}
		else {
			this.moduleUri = savedInstanceState.getString("com.cyvotia.app284608.UiExtra.MODULE_URI");
		}
		// Both paths can still yield null, for example an extra that holds null, and that case is
		// rejected too.
		if (this.moduleUri == null) { 
			throw new InvalidParameterException();
		}
		
		// One handler is shared by every post started from this screen.
		PostResultListener postResultListener = new PostResultHandler(this);

		// use a custom layout file
		this.setContentView(R.layout.message_postage_activity);

		// obtain the references
		EditText editMessageText =
			(EditText) this.findViewById(R.id.message_postage_activity_text_editor);
		FrameLayout sendButton =
			(FrameLayout) this.findViewById(R.id.message_postage_activity_submission_button);
		
		// attach the event handler to the send button
		sendButton.setOnClickListener(
			new SubmitClickListener(this, editMessageText, postResultListener));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("com.cyvotia.app284608.UiExtra.MODULE_URI", this.moduleUri);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// override the transition to disable the animation
		this.overridePendingTransition(0, 0);
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case 0: // progress dialog
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(
				getString(R.string.message_postage_activity_progress_dialog_caption));
			// The dialog can't be cancelled, so the user waits until the post result replaces it.
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			dialog = progressDialog;
			break;
		case 1: // success dialog
			dialog = buildResultDialog(
				getString(R.string.message_postage_activity_success_dialog_caption));
			break;
		case 2: // failure dialog
			dialog = buildResultDialog(
				getString(R.string.message_postage_activity_fail_dialog_caption));
			break;
			// Any other id gives null.
			default: dialog = null;
		}
		return dialog;
	}
	
	
	private AlertDialog buildResultDialog(String caption) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder
			.setMessage(caption)
			.setCancelable(false)
			.setNeutralButton(
				getString(R.string.message_postage_activity_result_dialog_button_caption),
				new DismissClickListener(this));
		AlertDialog dialog = dialogBuilder.create();
		return dialog;
	}
}
