/*
 * Tests the message form opened by the Contact section: typing text and pressing submit posts a
 * form-encoded body to the backend. A progress dialog (id 0) is shown and then replaced by a
 * success dialog (id 1) or a failure dialog (id 2). Forms are started either through the drawer,
 * which also checks the intent MainActivity asks for, or directly from an intent carrying the
 * module uri extra. The form field holds the activity controller so tearDown can destroy it before
 * the harness closes. LocalBackend.posts records each body the backend accepted.
 */
package com.cyvotia.app284608.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvotia.app284608.AppHarness;
import com.cyvotia.app284608.R;
import com.cyvotia.app284608.activity.MainActivity;
import com.cyvotia.app284608.messagepostage.MessagePostageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidParameterException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import backend.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class MessagePostageTest {
	/**
	 * Intent extra key under which the form receives the url it posts to; the activity cannot
	 * start without it.
	 */
	private static final String EXTRA = "com.cyvotia.app284608.UiExtra.MODULE_URI";
	private static final String MESSAGES = "http://localhost:8777/messages";

	private final AppHarness app = new AppHarness();
	private ActivityController<MessagePostageActivity> form;

	@After
	public void tearDown() {
		if (form != null) {
			form.pause().stop().destroy();
		}
		app.close();
	}

	/** Opens the "Contact" section from the drawer and starts the screen it asks for. */
	private MessagePostageActivity openContact() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		app.launchAndLoad();
		MainActivity main = app.main.get();
		// Opens the drawer through the options menu, then lets one second of main-looper time pass
		// so its pending work runs.
		shadowOf(main).clickMenuItem(R.id.mnu_sections);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		// Row 3 is Contact, the fourth section; the row view is built from the adapter just to
		// have a view for the click.
		sections.performItemClick(sections.getAdapter().getView(3, null, sections), 3, 3);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(MessagePostageActivity.class.getName(), started.getComponent().getClassName());
		// The Contact section hands the form the messages url through the extra.
		assertEquals(MESSAGES, started.getStringExtra(EXTRA));
		return start(started);
	}

	private MessagePostageActivity start(Intent intent) {
		form = Robolectric.buildActivity(MessagePostageActivity.class, intent).setup();
		return form.get();
	}

	private static void send(MessagePostageActivity activity, String text) {
		((EditText) activity.findViewById(R.id.message_postage_activity_text_editor)).setText(text);
		activity.findViewById(R.id.message_postage_activity_submission_button).performClick();
	}

	/** Waits for the result dialog (id 1 or 2) that replaces the progress dialog (id 0). */
	private static AlertDialog resultDialog(MessagePostageActivity activity, int id) throws InterruptedException {
		// Called right after submit, when the latest dialog must be the showing progress dialog.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		assertTrue(progress.isShowing());
		// Polls until a newer dialog exists, which means the post has finished.
		assertTrue(AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != progress, 20000));
		// Robolectric's removeDialog forgets the managed dialog without dismissing it
		assertNull(shadowOf(activity).getDialogById(0));
		// Exactly two dialogs were shown, the progress dialog and then the one registered under
		// the given id, so nothing else appeared in between.
		assertEquals(Arrays.asList(progress, shadowOf(activity).getDialogById(id)), ShadowDialog.getShownDialogs());
		AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(result.isShowing());
		// The expected caption is chosen by id: 1 means success, any other id failure.
		assertEquals(activity.getString(id == 1 ? R.string.message_postage_activity_success_dialog_caption
				: R.string.message_postage_activity_fail_dialog_caption), shadowOf(result).getMessage().toString());
		return result;
	}

	/** Closes the result dialog with its button; the form stays open. */
	private static void closeResult(MessagePostageActivity activity, AlertDialog result) {
		result.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Idling after the click lets the dismissal posted to the main looper run.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(result.isShowing());
		assertFalse(activity.isFinishing());
	}

	private static Map<String, String> form(String body) throws Exception {
		Map<String, String> fields = new HashMap<String, String>();
		// Parses a form-encoded body: values are URL-decoded and keys are not, a pair without =
		// maps to null, and split("=", 2) keeps any further = inside the value.
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			fields.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : null);
		}
		return fields;
	}

	@Test
	public void contactSectionPostsTheTypedMessage() throws Exception {
		MessagePostageActivity activity = openContact();
		// The & must arrive encoded, so the message reads back whole as one field rather than
		// being split.
		send(activity, "Hello from the harbour & more");

		AlertDialog result = resultDialog(activity, 1);
		assertEquals(1, LocalBackend.posts.size());
		Map<String, String> fields = form(LocalBackend.posts.get(0));
		assertEquals("Hello from the harbour & more", fields.get("message"));
		assertEquals("Local News Live", fields.get("application_name"));
		assertEquals("284608", fields.get("application_id"));
		// Only the presence of device_id is checked, not its value.
		assertTrue(fields.containsKey("device_id"));
		closeResult(activity, result);
	}

	@Test
	public void blankMessageSendsNothing() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		// Starts the form directly from an explicit intent, without launching MainActivity.
		MessagePostageActivity activity = start(new Intent().putExtra(EXTRA, MESSAGES)
				.setClassName("com.cyvotia.app284608", MessagePostageActivity.class.getName()));
		for (String blank : Arrays.asList("", "   \n\t ")) {
			send(activity, blank);
		}
		AppHarness.idleUntil(() -> false, 500);
		// No dialog at all means blank or whitespace-only text was rejected before any progress
		// dialog was shown.
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(LocalBackend.posts.isEmpty());
	}

	@Test
	public void refusedOrUnreachablePostGivesTheFailureDialogAndKeepsTheForm() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		app.launchAndLoad();
		// The first uri reaches the backend but has no handler, and the second is on a port
		// nothing serves; both must give the failure dialog.
		for (String uri : Arrays.asList("http://localhost:8777/nowhere", "http://localhost:1/messages")) {
			MessagePostageActivity activity = start(new Intent(app.main.get(), MessagePostageActivity.class)
					.putExtra(EXTRA, uri));
			send(activity, "Hello");
			closeResult(activity, resultDialog(activity, 2));
			// After a failure, the typed text stays in the editor.
			assertEquals("Hello", ((EditText) activity.findViewById(R.id.message_postage_activity_text_editor))
					.getText().toString());
			// Each form is torn down here and the field cleared so tearDown does not destroy it
			// again; ShadowDialog.reset clears the dialog history that resultDialog compares
			// against.
			form.pause().stop().destroy();
			form = null;
			ShadowDialog.reset();
		}
		assertTrue(LocalBackend.posts.isEmpty());
	}

	@Test
	public void theScreenNeedsTheUriAndKeepsItAcrossRecreation() throws Exception {
		MessagePostageActivity activity = openContact();
		// recreate takes the form through a configuration change, and the uri must survive it for
		// the post to reach the messages url.
		form.recreate();
		activity = form.get();
		send(activity, "After rotation");
		resultDialog(activity, 1);
		assertEquals(1, LocalBackend.posts.size());
		assertEquals("After rotation", form(LocalBackend.posts.get(0)).get("message"));

		try {
			// Without the extra, create must throw InvalidParameterException.
			Robolectric.buildActivity(MessagePostageActivity.class,
					new Intent(app.main.get(), MessagePostageActivity.class)).create();
			fail("started without a module uri");
		} catch (InvalidParameterException expected) {
		}
	}
}
