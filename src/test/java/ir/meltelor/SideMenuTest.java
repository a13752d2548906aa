/*
 * Checks Main's side menu: its title and three items, the action bar home button opening and then
 * closing the drawer, and the last item starting AboutActivity. AboutActivity's text must already
 * be fully shaped and begin with ملت.
 */
package ir.meltelor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

	@Before
	public void setUp() throws Exception {
		Portal.start();
	}

	@Test
	public void theHomeButtonTogglesTheMenuWhoseLastItemOpensAbout() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		DrawerLayout drawerLayout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		View drawer = main.findViewById(R.id.drawer);
		ListView menu = (ListView) main.findViewById(R.id.drawer_list);
		assertEquals(PersianReshape.reshape("منوی اصلی"),
				((TextView) main.findViewById(R.id.menuside_title)).getText().toString());
		assertEquals(3, menu.getAdapter().getCount());
		assertEquals(PersianReshape.reshape("درباره ما"), Portal.text(menu, 2, R.id.menu_item));

		// A click only starts the drawer's slide. settle runs the slide to its end before the
		// drawer state is read.
		shadowOf(main).clickMenuItem(android.R.id.home);
		settle(drawerLayout);
		assertTrue(drawerLayout.isDrawerOpen(drawer));
		shadowOf(main).clickMenuItem(android.R.id.home);
		settle(drawerLayout);
		assertFalse(drawerLayout.isDrawerOpen(drawer));

		menu.performItemClick(null, 2, 2);
		Intent about = shadowOf(main).getNextStartedActivity();
		AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		String text = ((TextView) aboutActivity.findViewById(R.id.about_text)).getText().toString();
		// Shaping the shown text again changes nothing, so AboutActivity had already shaped all of
		// it.
		assertEquals(PersianReshape.reshape(text), text);
		assertTrue(text.startsWith(PersianReshape.reshape("ملت")));
	}

	/** No frames are drawn here, so the drawer's slide runs by calling computeScroll. */
	private static void settle(DrawerLayout drawerLayout) {
		// A hundred steps of 16 ms give the slide about 1.6 seconds of looper time.
		for (int i = 0; i < 100; i++) {
			drawerLayout.computeScroll();
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}
}
