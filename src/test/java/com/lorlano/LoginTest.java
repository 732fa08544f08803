/*
 * Tests the login entry of MainActivity's drawer. A valid login with StubServer running stores the
 * email and password in the default shared preferences, switches the entry to Log out, and gets
 * prices into the database. A malformed email stores nothing. Logging out clears the credentials,
 * the price and the price update time, and shows an info dialog. Activities are started and the
 * main looper idled through MainActivityTest's helpers. AsyncTask work runs inline so the login
 * request finishes within the click.
 */
package com.lorlano;

import static com.lorlano.MainActivityTest.click;
import static com.lorlano.MainActivityTest.drawerTitles;
import static com.lorlano.MainActivityTest.idle;
import static com.lorlano.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// Runs the login request inline, so its result is in place before the assertions.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		System.setProperty("lorlano.server", "http://127.0.0.1:9/");
		// com.lorlano_preferences is the default shared preferences file name for this package,
		// where the login is kept.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.lorlano_preferences", 0);
	}

	/** Opens the login dialog from drawer entry 7 and submits it. */
	private static void logIn(MainActivity activity, String email, String password) {
		// Drawer position 7 is the login entry, or the logout entry when credentials are stored.
		click((ListView) activity.findViewById(R.id.list_view), 7);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.logindialogtitle), shadowOf(dialog).getTitle().toString());
		((EditText) dialog.findViewById(R.id.loginEmail)).setText(email);
		((EditText) dialog.findViewById(R.id.loginPassword)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles so the login request and the work after it finish before anything is checked.
		idle();
	}

	@After
	public void tearDown() {
		// Stops the server so a test that started it does not leave it running for the next.
		StubServer.stop();
	}

	@Test
	public void loginStoresItTheDrawerOffersLogoutAndTheUpdateBringsPrices() {
		StubServer.start();
		MainActivity activity = start();
		logIn(activity, "customer@company.example", "secret");

		assertEquals("customer@company.example", prefs.getString("loginEmail", null));
		// The password is kept as entered.
		assertEquals("secret", prefs.getString("loginPassword", null));
		assertTrue(drawerTitles(activity).contains("Log out"));
		assertFalse(drawerTitles(activity).contains("Log in"));
		DBAdapter db = new DBAdapter(activity);
		db.open();
		// Product 1's price of 12.5 comes through the update that follows the login.
		assertEquals(12.5f, db.getProduct(1).getPrice(), 0f);
		db.close();
	}

	@Test
	public void malformedEmailStoresNothing() {
		MainActivity activity = start();
		logIn(activity, "anna.customer.example", "secret");

		assertEquals(activity.getString(R.string.sendingvalidateemail),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A refused email leaves both keys absent, not empty.
		assertFalse(prefs.contains("loginEmail"));
		assertFalse(prefs.contains("loginPassword"));
		assertTrue(drawerTitles(activity).contains("Log in"));
	}

	@Test
	public void logoutClearsLoginAndPrices() {
		// commit writes synchronously, so the activity sees the login as soon as it starts.
		prefs.edit().putString("loginEmail", "anna@customer.example").putString("loginPassword", "secret").commit();
		MainActivity activity = start();
		assertTrue(drawerTitles(activity).contains("Log out"));
		DBAdapter db = new DBAdapter(activity);
		db.open();
		db.updateProductsPrice(1, 12.5f);
		// Logs an update with the current time in seconds, giving logout a price update time to
		// clear.
		db.insertUpdateLog(100, 50, System.currentTimeMillis() / 1000);
		db.close();

		// With credentials stored, entry 7 logs out straight away and then shows an info dialog.
		click((ListView) activity.findViewById(R.id.list_view), 7);
		idle();

		assertFalse(prefs.contains("loginEmail"));
		assertFalse(prefs.contains("loginPassword"));
		db.open();
		// Logout sets the price to 0, unlike the -1 an inactive price gets from the feed.
		assertEquals(0f, db.getProduct(1).getPrice(), 0f);
		// The price update time is reset to 0, so the next update fetches prices again from the
		// start.
		assertEquals(0, db.getLastServerUpdatePriceDate());
		db.close();
		ShadowAlertDialog info = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The info dialog uses the logout-ok title and text.
		assertEquals(activity.getString(R.string.logoutoktile), info.getTitle().toString());
		assertEquals(activity.getString(R.string.logoutoktext), info.getMessage().toString());
		assertTrue(drawerTitles(activity).contains("Log in"));
		assertFalse(drawerTitles(activity).contains("Log out"));
	}
}
