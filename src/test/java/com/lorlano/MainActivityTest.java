/*
 * Robolectric tests of the launcher screen. Each test starts it through start(), which idles the
 * main looper so the first update has finished, then drives the drawer list, the tab pager and the
 * back key and checks which activities get started. The helpers build on one another: newsList
 * switches the pager and finds that page's fragment, and openedNews clicks every row of that page
 * and collects the newsID extra of each NewsActivity it starts. Intents are read with
 * getNextStartedActivity, which takes them off the queue, so each read sees the intent of the
 * click just before it.
 */
package com.lorlano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.view.ProgressWheel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		// AsyncTask work runs inline on the calling thread rather than on a pool, so the update
		// the activity starts needs no real threads; its results are shown once the main looper is
		// idled, which the progress checks below rely on.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		// Set before any activity is built so that every update in these tests uses this server
		// address.
		System.setProperty("lorlano.server", "http://127.0.0.1:9/");
	}

	/** Launches the manifest's launcher activity and lets its first update finish. */
	static MainActivity start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lorlano");
		// Fails early if the manifest's launcher is no longer MainActivity, which every test here
		// assumes.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// setup() runs create, start, resume and the first layout, so views can be looked up right
		// away.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// Lets the work the activity posted while starting, including the first update's result,
		// run before any list is read.
		idle();
		return activity;
	}

	static void idle() {
		// Runs everything due on the main looper within one second of virtual time, so delayed
		// posts due in that window also run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Clicks a row of the list the way a tap does, header rows counted. */
	static void click(ListView list, int position) {
		// The view comes from the list's own adapter, which wraps the rows when there is a header.
		// Position 0 is then the header and the drawer's entries start at 1.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}

	/** The titles the drawer shows now. */
	static List<String> drawerTitles(Activity activity) {
		ListView drawer = (ListView) activity.findViewById(R.id.list_view);
		List<String> titles = new ArrayList<>();
		// Only rows currently attached as children are read, and rows without a drawer_title view
		// are skipped, so the result can be shorter than the adapter's count.
		for (int i = 0; i < drawer.getChildCount(); i++) {
			TextView title = (TextView) drawer.getChildAt(i).findViewById(R.id.drawer_title);
			if (title != null) {
				titles.add(title.getText().toString());
			}
		}
		return titles;
	}

	private static ListView newsList(MainActivity activity, int tab) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_tab_universal_pager);
		// Selecting the tab and then idling makes the pager create that page's fragment before it
		// is looked up.
		pager.setCurrentItem(tab);
		idle();
		// The tag is the one FragmentPagerAdapter gives its pages: the pager's id and the page
		// position.
		return (ListView) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab).getView().findViewById(R.id.news_list);
	}

	/** The news IDs a tab's rows open, top to bottom. */
	private static List<Integer> openedNews(MainActivity activity, int tab) {
		ListView list = newsList(activity, tab);
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each click starts one NewsActivity, and reading it right away keeps the queue in
			// step with the rows; -1 marks a row whose intent had no newsID.
			click(list, i);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
			ids.add(intent.getIntExtra("newsID", -1));
		}
		return ids;
	}

	@Test
	public void startShowsToolbarDrawerAndTabsListingTheNewsByType() {
		MainActivity activity = start();

		assertTrue(activity.findViewById(R.id.toolbar) instanceof Toolbar);
		assertTrue(activity.getSupportActionBar() != null);

		ListView drawer = (ListView) activity.findViewById(R.id.list_view);
		// One header plus eight entries gives the adapter count of 9; only the first seven titles
		// are compared.
		assertEquals(1, drawer.getHeaderViewsCount());
		assertEquals(9, drawer.getAdapter().getCount());
		assertEquals(Arrays.asList("Home", "Pest encyclopedia", "Product catalogue", "Our team", "Contact us", "Tools", "Log in"),
				drawerTitles(activity).subList(0, 7));

		// The tabs view holds a strip as its first child, and the strip holds one TextView per
		// tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.activity_tab_universal_tabs)).getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertEquals("Dashboard News Promotions", ((TextView) tabs.getChildAt(0)).getText() + " "
				+ ((TextView) tabs.getChildAt(1)).getText() + " " + ((TextView) tabs.getChildAt(2)).getText());

		// Tab 0 lists all five items, highest ID first; tabs 1 and 2 split them by type, as 3 2 1
		// and 5 4.
		assertEquals(Arrays.asList(5, 4, 3, 2, 1), openedNews(activity, 0));
		assertEquals(Arrays.asList(3, 2, 1), openedNews(activity, 1));
		assertEquals(Arrays.asList(5, 4), openedNews(activity, 2));

		ListView news = newsList(activity, 1);
		// Position 2 of tab 1 is news 1 in the list 3, 2, 1; it has no photo, so the photo view is
		// hidden.
		View row = news.getAdapter().getView(2, null, news);
		assertEquals("Spring season starts", ((TextView) row.findViewById(R.id.news_title)).getText().toString());
		assertEquals("Cockroaches are active again.", ((TextView) row.findViewById(R.id.news_description)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.news_photo).getVisibility());
	}

	@Test
	public void drawerEntriesOpenTheirScreensAndTheHeaderRunsAnUpdate() {
		MainActivity activity = start();
		ListView drawer = (ListView) activity.findViewById(R.id.list_view);

		Class<?>[] screens = {EncyclopediaActivity.class, CatalogueActivity.class, ContactsActivity.class,
				ContactFormActivity.class, ToolsActivity.class};
		for (int i = 0; i < screens.length; i++) {
			// Positions 2 to 6 map to the five screens in drawer order, because position 0 is the
			// header and 1 is Home.
			click(drawer, i + 2);
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		// The last entry opens a web page through a VIEW intent instead of one of the app's
		// activities.
		click(drawer, 8);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getData().getScheme().startsWith("http"));

		// a news item that arrives with the update shows in the reloaded tab
		DBAdapter db = new DBAdapter(activity);
		// The row is written straight into the database before the header click, so it can show in
		// tab 0 only if that click reloads the lists.
		db.open();
		db.insertNews(6, "promo", 20240306, "Autumn offer", null, "Ten percent off.", "", "", "", "", "", "", "", "");
		db.close();
		click(drawer, 0);
		// Before the looper is idled the update is still in flight: the progress layout is shown
		// and the wheel spins.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_layout).getVisibility());
		assertTrue(((ProgressWheel) activity.findViewById(R.id.progress_bar)).isSpinning());
		idle();
		assertEquals(View.GONE, activity.findViewById(R.id.progress_layout).getVisibility());
		// The new ID 6 comes first, ahead of the five loaded at start.
		assertEquals(Arrays.asList(6, 5, 4, 3, 2, 1), openedNews(activity, 0));
	}

	@Test
	public void backConfirmsWithTheDrawerOpenThenLeaves() {
		MainActivity activity = start();
		DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);

		// With the drawer closed, the first back press does not leave: it opens the drawer and
		// shows the confirm_exit toast.
		activity.onBackPressed();
		idle();
		// a frame runs the drawer's opening animation
		activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		idle();
		assertEquals(activity.getString(R.string.confirm_exit), ShadowToast.getTextOfLatestToast());
		assertTrue(drawerLayout.isDrawerOpen(activity.findViewById(R.id.list_view)));
		assertTrue(!activity.isFinishing());

		// With the drawer open, a second back press finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
