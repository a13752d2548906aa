/*
 * Runs the app's start, splash and then Main, against the portal that Portal.start opens. It
 * prints the home page rather than asserting: the action bar title, the head story, and for each
 * news row its title, rotitr, service and date, joined by bars.
 */
package ir.meltelor;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric against the news-portal stand-in and prints what the home page
 * shows. Run it with: mvn -q test -Dtest=StartApp 2>/dev/null
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Portal.start();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Idling the main looper 1.5 seconds runs the splash's delayed step. The started intent is
		// only recorded, so Main is built from it.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		final ListView news = (ListView) main.findViewById(R.id.news_list);
		final ListView head = (ListView) main.findViewById(R.id.headnews_listview);
		Portal.waitFor(() -> news.getAdapter().getCount() > 1 && head.getAdapter().getCount() > 0);

		System.out.println("Title: " + main.getSupportActionBar().getTitle());
		System.out.println("Head: " + Portal.text(head, 0, R.id.tv_head_titr));
		// The loop starts at row 1, the first row the tests read stories from.
		for (int i = 1; i < news.getAdapter().getCount(); i++)
			System.out.println("News: " + Portal.text(news, i, R.id.tv_ti) + " | "
					+ Portal.text(news, i, R.id.tv_ro) + " | " + Portal.text(news, i, R.id.tv_service_t)
					+ " | " + Portal.text(news, i, R.id.tv_jd));
	}
}
