/*
 * Checks the background update path under Robolectric. Starting MainActivity or delivering a boot
 * broadcast must leave exactly one scheduled alarm, and firing that alarm must start
 * UpdateService. Running UpdateService on an empty database must store news and an update time,
 * then post a notification that opens MainActivity. setUp makes AsyncTask work run inline and
 * points the app's server property at a local address before each test. The alarm checks use the
 * shadow AlarmManager kept in setUp.
 */
package com.lorlano;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	private Context context;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		// Runs each AsyncTask on the thread that executes it, so work started by an activity or
		// receiver is done before the assertions; the update test swaps this back to the thread
		// pool.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		// The app builds its server URLs from this system property, so it must be set before any
		// activity or service starts.
		System.setProperty("lorlano.server", "http://127.0.0.1:9/");
		context = RuntimeEnvironment.getApplication();
		// Keeps the shadow so the tests can list the alarms the app registered and fire them by
		// hand.
		alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	/** Asserts one alarm is set, fires it and asserts it started UpdateService. */
	private void assertOneAlarmStartingUpdateService() {
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		// Exactly one alarm is required, so setting it twice from one start fails here.
		assertEquals(1, scheduled.size());
		// Firing delivers the alarm's PendingIntent, and the application shadow then records the
		// service it started.
		alarms.fireAlarm(scheduled.get(0));
		assertEquals(UpdateService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void mainActivitySetsOneAlarmThatStartsUpdateService() {
		MainActivityTest.start();
		assertOneAlarmStartingUpdateService();
	}

	@Test
	public void bootBroadcastSetsTheAlarm() {
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Runs pending main-thread work so the broadcast's scheduling has happened before the
		// alarms are read.
		MainActivityTest.idle();
		assertOneAlarmStartingUpdateService();
	}

	@Test
	public void updateServiceOnAnEmptyDatabaseStoresTheFeedAndNotifies() {
		// the update runs on a background thread, as on a device, and is stored when the service ends
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		// create then handleIntent runs the service's work for this intent on the test thread, and
		// its AsyncTask work goes to the thread pool set just above.
		Robolectric.buildIntentService(UpdateService.class, new Intent(context, UpdateService.class)).create().handleIntent();

		DBAdapter db = new DBAdapter(context);
		db.open();
		// The database was empty before the run, so these five news items and the time 100 can
		// only have come from this update.
		assertEquals(5, db.getNewsItems("all").size());
		assertEquals(100, db.getLastServerUpdateDate());
		db.close();
		// Runs pending main-thread work before the notifications are read.
		MainActivityTest.idle();

		List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals(context.getString(R.string.notifTitle), posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		PendingIntent open = posted.get(0).contentIntent;
		// The notification's content intent must target MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());
	}
}
