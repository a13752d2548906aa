/*
 * Drives the category path under Robolectric against the portal that Portal.start opens: side
 * menu, then the category list, then Main, whose action bar navigation switches between a
 * category's blocks, then NewsActivity opened with the same extras. Each screen's started intent
 * is only recorded, so the test builds the next activity from it by hand. Portal.waitFor runs the
 * main looper until Volley's answers fill the lists.
 */
package ir.meltelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

	@Before
	public void setUp() throws Exception {
		Portal.start();
	}

	@Test
	public void aCategoryAndItsBlocksShowTheirNews() throws Exception {
		Main home = Robolectric.buildActivity(Main.class).setup().get();
		ListView menu = (ListView) home.findViewById(R.id.drawer_list);
		// Menu row 0 opens the categories screen.
		menu.performItemClick(null, 0, 0);
		Intent categoriesIntent = shadowOf(home).getNextStartedActivity();

		CategoriesFragment categories = Robolectric.buildActivity(CategoriesFragment.class, categoriesIntent)
				.setup().get();
		final ListView list = (ListView) categories.findViewById(R.id.categorie_list);
		// The categories arrive by request, so the test waits for all four before reading row 2.
		Portal.waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals(PersianReshape.reshape("ورزشی"), Portal.text(list, 2, R.id.categorie_title_name));
		// Choosing a category finishes the list screen and starts Main with that category's
		// extras.
		list.performItemClick(null, 2, 2);
		assertTrue(categories.isFinishing());
		Intent sport = shadowOf(categories).getNextStartedActivity();

		Main main = Robolectric.buildActivity(Main.class, sport).setup().get();
		ListView news = (ListView) main.findViewById(R.id.news_list);
		ListView head = (ListView) main.findViewById(R.id.headnews_listview);
		// The news list and the head list fill from separate requests, so the wait covers both
		// counts.
		Portal.waitFor(() -> news.getAdapter().getCount() == 4 && head.getAdapter().getCount() == 1);
		assertEquals(PersianReshape.reshape("ورزشی"), main.getSupportActionBar().getTitle());
		assertEquals(PersianReshape.reshape("پیروزی تیم ملی فوتبال"), Portal.text(head, 0, R.id.tv_head_titr));
		assertEquals(PersianReshape.reshape("کشتی گیران به اردو رفتند"), Portal.text(news, 2, R.id.tv_ti));

		ActionBar bar = main.getSupportActionBar();
		assertEquals(3, bar.getNavigationItemCount());
		// After a story is opened, the second block, کشتی, still loads its one story of this category.
		news.performItemClick(null, 1, 1);
		// Navigation item 2 loads only that block's stories: two rows, with the wrestling story at
		// row 1.
		bar.setSelectedNavigationItem(2);
		Portal.waitFor(() -> news.getAdapter().getCount() == 2);
		assertEquals(PersianReshape.reshape("کشتی گیران به اردو رفتند"), Portal.text(news, 1, R.id.tv_ti));
		// Going back to item 0 must bring back the category's four rows, so a block choice does
		// not stick.
		bar.setSelectedNavigationItem(0);
		Portal.waitFor(() -> news.getAdapter().getCount() == 4);

		// NewsActivity shows the same from the same extras.
		NewsActivity newsActivity = Robolectric.buildActivity(NewsActivity.class,
				sport.setClass(main, NewsActivity.class)).setup().get();
		// NewsActivity holds its list inside cat_frame, so the lookup goes through that frame.
		ListView catNews = (ListView) newsActivity.findViewById(R.id.cat_frame).findViewById(R.id.news_list);
		Portal.waitFor(() -> catNews.getAdapter().getCount() == 4);
	}

	@Test
	public void aCategoryWithoutBlocksOpensWithAllItsNewsOnly() throws Exception {
		// Built without any intent, the categories screen still loads its list, so it needs no
		// extras.
		CategoriesFragment categories = Robolectric.buildActivity(CategoriesFragment.class).setup().get();
		ListView list = (ListView) categories.findViewById(R.id.categorie_list);
		Portal.waitFor(() -> list.getAdapter().getCount() == 4);
		list.performItemClick(null, 3, 3);
		Intent culture = shadowOf(categories).getNextStartedActivity();
		// Row 3 is a category without blocks. Its head URL asks service 4 for one story.
		assertEquals(Util.BaseUrl + "/news/GetJson?count=1&service=4", culture.getStringExtra("URL_HEAD_KEY"));

		Main main = Robolectric.buildActivity(Main.class, culture).setup().get();
		// With no blocks, the navigation holds a single item.
		assertEquals(1, main.getSupportActionBar().getNavigationItemCount());
		// A closed progress dialog shows that loading ended; if it never closes, waitFor fails the
		// test.
		Portal.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
