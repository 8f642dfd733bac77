package info.obvovio.antunesported;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.BillingService;
import standin.StoreServer;

/**
 * The app's start on its host, Robolectric: it does what the device and the store would, launches
 * MainActivity and prints what the Highlights screen shows. Run it with README's start command;
 * the tests set up their host through host() too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	static StoreServer store;

	/**
	 * Starts the store stand-in once, with the catalogue that the setting store.catalogue names,
	 * points the app's store settings at it, and hands a new billing stand-in to bindService.
	 */
	public static BillingService host() throws Exception {
		if (store == null) {
			store = StoreServer.start(new File(System.getProperty("store.catalogue", "stubs/catalogue.txt")));
			System.setProperty("store.api.url", store.url());
			System.setProperty("store.charts.url", store.url());
		}
		BillingService billing = new BillingService();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", BillingService.class.getName()), billing);
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(500, 0));
		return billing;
	}

	/** Runs the main looper until the condition holds or 30 s have passed. */
	public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(20);
		}
		return false;
	}

	/** The texts of the visible text views and list rows under the view, in the order shown. */
	public static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView)
			return ((TextView) view).getText().length() == 0 ? "" : ((TextView) view).getText() + "\n";
		StringBuilder s = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				s.append(texts(((ViewGroup) view).getChildAt(i)));
		return s.toString();
	}

	static int rows(Activity activity, int id) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
		return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	@Test
	public void start() throws Exception {
		host();
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleUntil(() -> rows(activity, R.id.listviewAlbs) > 0 && rows(activity, R.id.listviewSong) > 0);
		System.out.println("=== The screen ===\n" + texts(activity.getWindow().getDecorView()) + "==================");
	}
}
