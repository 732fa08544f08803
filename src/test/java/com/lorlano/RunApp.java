package com.lorlano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric, its Android host here: the manifest's launcher activity is
 * launched, the first update runs (the bundled feed, then the server at lorlano.server), and the
 * text of the main screen and of each tab is printed. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lorlano");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		// the update runs on a background thread; its result comes back through the main looper
		View progress = activity.findViewById(R.id.progress_layout);
		for (int i = 0; i < 300 && progress.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}

		System.out.println("== " + launcher.getSimpleName());
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		print(activity.findViewById(R.id.toolbar), "");
		print(activity.findViewById(R.id.activity_tab_universal_tabs), "");
		// a frame runs the drawer's opening animation
		drawer.openDrawer(GravityCompat.START);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("== drawer");
		print(activity.findViewById(R.id.list_view), "  ");
		ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_tab_universal_pager);
		for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
			pager.setCurrentItem(tab);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("== tab " + pager.getAdapter().getPageTitle(tab));
			print(((FragmentActivity) activity).getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab).getView(), "  ");
		}
	}

	private static void print(View view, String indent) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
