/*
 * Tests the app's start. When online, SplashActivity starts Main and finishes, and Main loads the
 * home page's head story and news list from the portal. Connectivity is set through Robolectric's
 * ConnectivityManager shadow, with mobile and wifi entries set separately. This covers no network,
 * wifi only, and a splash sent to the background before its check runs. Each test idles the main
 * looper 1.5 seconds so the splash's delayed step can run.
 */
package ir.meltelor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		Portal.start();
	}

	@Test
	public void splashOpensMainWithTheServedNews() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The next activity must be Main, and the splash must finish, so back does not return to
		// it.
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		final ListView news = (ListView) main.findViewById(R.id.news_list);
		final ListView head = (ListView) main.findViewById(R.id.headnews_listview);
		// The head list and the news list fill from separate requests, so the wait covers both.
		Portal.waitFor(() -> news.getAdapter().getCount() > 1 && head.getAdapter().getCount() > 0);
		assertEquals(PersianReshape.reshape("صفحه نخست"), main.getSupportActionBar().getTitle());
		// Block 1's newest story heads the page; all ten stories follow, newest first.
		assertEquals(PersianReshape.reshape("نشست سران قوا برگزار شد"), Portal.text(head, 0, R.id.tv_head_titr));
		assertEquals(11, news.getAdapter().getCount());
		assertEquals(PersianReshape.reshape("پیروزی تیم ملی فوتبال"), Portal.text(news, 1, R.id.tv_ti));
		assertEquals(PersianReshape.reshape("ورزشی"), Portal.text(news, 1, R.id.tv_service_t));
		// Dates are shown as they are stored; reshaping leaves digits and dashes alone.
		assertEquals("1394-03-21 18:20", Portal.text(news, 1, R.id.tv_jd));
		assertEquals(PersianReshape.reshape("بازار خودرو آرام است"), Portal.text(news, 10, R.id.tv_ti));
	}

	@Test
	public void withoutNetworkTheSplashShowsTheNoInternetPage() {
		// Mobile and wifi are both set to disconnected, so no network type reports a connection.
		offline();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
		// No activity starts. The splash puts the error page into its own splash_frame instead.
		assertNull(shadowOf(splash).getNextStartedActivity());
		TextView error = (TextView) splash.findViewById(R.id.splash_frame).findViewById(R.id.tv_error_page);
		assertEquals(PersianReshape.reshape("خطا در برقراری اینترنت لطفا از برقراری اینترنت اطمینان حاصل نمایید "),
				error.getText().toString());
	}

	@Test
	public void aWifiOnlyDeviceIsOnline() {
		ConnectivityManager connectivity = connectivity();
		// A null mobile entry is what a device without a mobile radio reports. The splash still
		// goes on to Main because wifi is connected.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(Main.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSplashLeftOfflineBeforeTheCheckShowsTheNoInternetPageOnReturn() {
		offline();
		// The first splash is paused, saved and stopped before its delayed check runs. A second
		// splash is then run all the way to destroy while the looper passes the delay.
		ActivityController<SplashActivity> stopped = Robolectric.buildActivity(SplashActivity.class).setup();
		stopped.pause().saveInstanceState(new Bundle()).stop();
		Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
		// When the stopped splash returns, it must show the error page, so the result of its check
		// is not lost while it was in the background.
		stopped.start().resume();
		assertNotNull(stopped.get().findViewById(R.id.tv_error_page));
	}

	/**
	 * Sets mobile and wifi to disconnected, so both network types report no connection.
	 */
	private static void offline() {
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI })
			shadowOf(connectivity()).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	/**
	 * The application's connectivity service. Its shadow holds the network info that the tests
	 * set.
	 */
	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}
}
