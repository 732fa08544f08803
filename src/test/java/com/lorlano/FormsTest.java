/*
 * Exercises the forms that send data to the server and the screens that lead to them. This covers
 * the contact form with an attached photo and its saved state, validation messages, retries
 * against an unreachable server, and seminar registration opened from a news item. It also covers
 * the contacts screen's call, email and message buttons, and the event page. setUp makes AsyncTask
 * work run inline and sets the server property. Tests that need a reply start StubServer, tearDown
 * stops it, and StubServer.receivedForms shows what was posted. The send helper clicks send, idles
 * the main looper and returns the latest alert dialog's message.
 */
package com.lorlano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Our team, the contact form and registration.
 */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {

	@Before
	public void setUp() {
		// Sends run inline, so a click finishes its network attempt and retries before send reads
		// the dialog.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		System.setProperty("lorlano.server", "http://127.0.0.1:9/");
	}

	@After
	public void tearDown() {
		// Stops the server after each test so one that was started does not carry into the next;
		// the unreachable-server test depends on it being down.
		StubServer.stop();
	}

	private static ContactFormActivity form(String body, String email) {
		// Category 3 and subject Gel prefill the form.
		Intent intent = new Intent().putExtra("categoryID", 3).putExtra("subject", "Gel");
		ContactFormActivity form = Robolectric.buildActivity(ContactFormActivity.class, intent).setup().get();
		type(form, R.id.bodyEdit, body);
		type(form, R.id.emailEdit, email);
		return form;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Saves the form's state, checks it fits well in the 1 MB a transaction takes and starts a new form from it, as turning the screen does. */
	private static ContactFormActivity turn(ContactFormActivity form) {
		Bundle state = new Bundle();
		// Calls onSaveInstanceState directly to capture what a rotation would keep.
		form.onSaveInstanceState(state);
		Parcel parcel = Parcel.obtain();
		state.writeToParcel(parcel, 0);
		// 100,000 bytes is about a tenth of that buffer; for scale, a 40 by 30 ARGB_8888 bitmap
		// alone holds 4,800 bytes of pixels.
		assertTrue(parcel.dataSize() < 100_000);
		parcel.recycle();
		// The same intent and the saved bundle rebuild the form through setup(state), which
		// restores state after create.
		return Robolectric.buildActivity(ContactFormActivity.class, form.getIntent()).setup(state).get();
	}

	/** Presses send and returns the message of the dialog it ends with. */
	private static String send(Activity activity) {
		activity.findViewById(R.id.sendbutton).performClick();
		// Idles so the dialog shown after the send exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Reads the newest alert dialog, so the outcome of this send is seen and not an earlier
		// one.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void formWithAttachedPhotoIsSentAndCleared() throws Exception {
		StubServer.start();
		ContactFormActivity form = form("Spots on the wall", "jo@example.com");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 40 by 30 PNG is the picture the picker returns.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// The content resolver hands out a fresh stream of these bytes each time the photo URI is
		// opened.
		shadowOf(form.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
		// The attach button starts a picker activity, whose intent is then taken from the recorded
		// starts.
		form.findViewById(R.id.attachphotobutton).performClick();
		// the gallery hands back the picked picture
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(photo));
		assertEquals(View.VISIBLE, form.findViewById(R.id.imageViewPhoto).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.attachments).getVisibility());
		// The attached photo survives a saved and restored form.
		assertEquals(View.VISIBLE, turn(form).findViewById(R.id.imageViewPhoto).getVisibility());

		assertEquals(form.getString(R.string.sendingoktext), send(form));
		String sent = StubServer.receivedForms();
		// The category is posted as the localized name for category 3, not the number.
		assertTrue(sent, sent.contains("category=" + form.getString(R.string.contactProducts)));
		assertTrue(sent, sent.contains("subject=Gel") && sent.contains("body=Spots on the wall"));
		assertTrue(sent, sent.contains("photo=/9j/"));
		// A successful send clears the body and subject but keeps the email for the next message.
		assertEquals("", text(form, R.id.bodyEdit));
		assertEquals("", text(form, R.id.subjectEdit));
		assertEquals("jo@example.com", text(form, R.id.emailEdit));
		assertEquals(View.GONE, form.findViewById(R.id.imageViewPhoto).getVisibility());
		// After clearing, a restored form shows no photo either, so the removal reaches the saved
		// state too.
		assertEquals(View.GONE, turn(form).findViewById(R.id.imageViewPhoto).getVisibility());
	}

	@Test
	public void emptyMessageAndBadEmailAreRefused() {
		ContactFormActivity form = form("", "jo@example.com");
		// An empty body is refused with its own message.
		assertEquals(form.getString(R.string.sendingvalidatemessage), send(form));
		type(form, R.id.bodyEdit, "Hello");
		type(form, R.id.emailEdit, "jo.example.com");
		// jo.example.com, which has no @, is refused with the email message.
		assertEquals(form.getString(R.string.sendingvalidateemail), send(form));
	}

	@Test
	public void unreachableServerIsTriedThreeTimesOnEachSend() {
		ContactFormActivity form = form("Hello", "jo@example.com");
		assertEquals(form.getString(R.string.loginnointernet), send(form));
		// The first attempt plus two retries leaves retryCount at 2.
		assertEquals(2, form.retryCount);
		// A second send tries again with its own attempts instead of failing at once.
		assertEquals(form.getString(R.string.loginnointernet), send(form));
		// the second send shows a progress dialog of its own, which reaches the second retry
		List<Dialog> progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).toList();
		// Each send that reaches the network shows its own progress dialog.
		assertEquals(2, progress.size());
		// The second dialog's message is the sending text followed by the retry string formatted
		// with 2.
		assertEquals(form.getString(R.string.sendingtext) + String.format(form.getString(R.string.retry), 2),
				shadowOf((ProgressDialog) progress.get(1)).getMessage().toString());
	}

	@Test
	public void registrationFromNewsIsSentAndNeedsAName() throws Exception {
		ContentTest.loadFeed();
		StubServer.start();
		// News item 5 of the bundled feed leads to registration.
		Intent news = new Intent().putExtra("newsID", 5);
		NewsActivity item = Robolectric.buildActivity(NewsActivity.class, news).setup().get();
		item.findViewById(R.id.intentbutton).performClick();
		Intent intent = shadowOf(item).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();

		type(register, R.id.emailEdit, "jo@example.com");
		// A missing name is refused with its own message.
		assertEquals(register.getString(R.string.sendingvalidatename), send(register));
		// Nothing was posted, so validation stopped the send before any request.
		assertEquals("", StubServer.receivedForms());

		type(register, R.id.nameEdit, "Jo");
		// the server is down for this send
		StubServer.stop();
		// With the server stopped this send fails after its attempts and shows the no-internet
		// message.
		assertEquals(register.getString(R.string.loginnointernet), send(register));
		StubServer.start();
		assertEquals(register.getString(R.string.sendingoktextreg), send(register));
		// the send after the failed one tries anew, with a progress dialog of its own
		assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count());
		String sent = StubServer.receivedForms();
		// The registration is posted with category Registration and subject Seminar.
		assertTrue(sent, sent.contains("category=Registration") && sent.contains("subject=Seminar"));
		assertTrue(sent, sent.contains("name=Jo") && sent.contains("email=jo@example.com"));
	}

	@Test
	public void contactButtonsCallEmailAndMessage() throws Exception {
		ContentTest.loadFeed();
		ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		// each contact's view carries its ID
		View anna = contacts.findViewById(1);
		View tom = contacts.findViewById(2);

		anna.findViewById(R.id.PhoneButton).performClick();
		Intent call = shadowOf(contacts).getNextStartedActivity();
		// ACTION_CALL with a tel: URI built from the contact's phone number.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+10000000001", call.getDataString());

		anna.findViewById(R.id.EmailButton).performClick();
		// The email button starts a chooser, and the SENDTO intent it wraps is in EXTRA_INTENT.
		Intent email = shadowOf(contacts).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("anna@company.example", email.getData().getSchemeSpecificPart());
		// The email carries a CC address besides the contact's own.
		assertEquals("sales@company.example", email.getStringArrayExtra(Intent.EXTRA_CC)[0]);

		assertEquals(View.GONE, tom.findViewById(R.id.PhoneButton).getVisibility());
		tom.findViewById(R.id.MessageButton).performClick();
		Intent message = shadowOf(contacts).getNextStartedActivity();
		assertEquals(ContactFormActivity.class.getName(), message.getComponent().getClassName());
		// Messages go to contact category 8 with the ask-message prefix, a space and the contact's
		// name as subject.
		assertEquals(8, message.getIntExtra("categoryID", 0));
		assertEquals(contacts.getString(R.string.askmessage) + " Tom Brown", message.getStringExtra("subject"));
	}

	@Test
	public void eventPageLoadsSharesAndAsks() {
		PestSummitActivity event = Robolectric.buildActivity(PestSummitActivity.class).setup().get();
		// The event page loads a fixed programme URL into its WebView when created.
		assertEquals("http://www.event.example/programme/day-1",
				shadowOf((WebView) event.findViewById(R.id.ContentBody)).getLastLoadedUrl());
		Menu menu = ((Toolbar) event.findViewById(R.id.toolbar)).getMenu();
		assertTrue(menu.findItem(R.id.action_share).isVisible());
		assertTrue(menu.performIdentifierAction(R.id.action_ask, 0));
		Intent ask = shadowOf(event).getNextStartedActivity();
		// Event questions go to category 7, with the event's name after the ask prefix.
		assertEquals(7, ask.getIntExtra("categoryID", 0));
		assertEquals(event.getString(R.string.askquestion) + " " + event.getString(R.string.pestsummit), ask.getStringExtra("subject"));
	}
}
