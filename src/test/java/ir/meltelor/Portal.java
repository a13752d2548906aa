package ir.meltelor;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import newsportal.NewsPortal;

/** Test helpers: the news-portal stand-in, and waiting for Volley's answers on the main looper. */
public class Portal {

	/** Points the app at the stand-in; before the screens that build their URLs from it start. */
	public static void start() throws Exception {
		// Set before any activity is built, since the screens read BaseUrl when they start.
		Util.BaseUrl = NewsPortal.startOnce();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 20 ms is the ten seconds. The real sleep gives Volley's network threads
		// time to answer while looper time moves on.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// Checked once more, since the last round may have made it true.
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
	}

	/** The text of the row's view with this id, as the list's adapter builds that row. */
	public static String text(ListView list, int position, int id) {
		// With no row to reuse, the adapter builds a new one, so rows off screen can be read too.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
