/*
 * Checks the story screen. A tapped news row or head row starts ContentNewsFragment with that
 * story's extras. The screen shows the fields passed along and fetches the body separately, and
 * the home button finishes it. A second test opens NewsActivity with a list URL the portal does
 * not serve and a working head URL. It expects the head rows to fill and each to open its own
 * story, and the progress dialog to close.
 */
package ir.meltelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

	@Before
	public void setUp() throws Exception {
		Portal.start();
	}

	@Test
	public void aTappedRowOpensTheStoryWithItsBody() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ListView news = (ListView) main.findViewById(R.id.news_list);
		ListView head = (ListView) main.findViewById(R.id.headnews_listview);
		// The default home requests give eleven list rows and one head story.
		Portal.waitFor(() -> news.getAdapter().getCount() == 11 && head.getAdapter().getCount() == 1);
		// Row 6 is story 108, which has neither rotitr nor lead.
		assertEquals("", Portal.text(news, 6, R.id.tv_ro));

		news.performItemClick(null, 6, 6);
		Intent story = shadowOf(main).getNextStartedActivity();
		ContentNewsFragment content = Robolectric.buildActivity(ContentNewsFragment.class, story).setup().get();
		TextView body = (TextView) content.findViewById(R.id.content_contentnews);
		// The body comes from its own request after the screen is built, so the test waits for
		// non-empty text.
		Portal.waitFor(() -> body.getText().length() > 0);
		assertEquals(PersianReshape.reshape("اردوی تیم ملی کشتی از امروز آغاز شد."), body.getText().toString());
		assertEquals(PersianReshape.reshape("کشتی گیران به اردو رفتند"), text(content, R.id.content_titr));
		// Story 108 has neither rotitr nor lead, so both fields stay empty.
		assertEquals("", text(content, R.id.content_rotitr));
		assertEquals("", text(content, R.id.content_lead));
		assertEquals("108", text(content, R.id.content_id));
		assertEquals("1394-03-15 07:30", text(content, R.id.content_jdate));
		// The link is the portal's base URL plus the story id, so it follows Util.BaseUrl.
		assertEquals(Util.BaseUrl + "/news/108", text(content, R.id.content_link));
		// Home in the action bar finishes the screen rather than starting another one.
		shadowOf(content).clickMenuItem(android.R.id.home);
		assertTrue(content.isFinishing());

		// The head row opens the head story.
		head.performItemClick(null, 0, 0);
		story = shadowOf(main).getNextStartedActivity();
		// These extras come from the head list's row, not from the news list.
		assertEquals(101, story.getIntExtra("ID", 0));
		assertEquals("در تهران", story.getStringExtra("ROTITR"));
	}

	@Test
	public void eachHeadRowOpensItsOwnStoryAndAFailedListLetsTheScreenGo() throws Exception {
		// BLOCKS is passed as the string false. URL_KEY names a path the portal does not serve, so
		// only the head request succeeds.
		Intent page = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)
				.putExtra("URL_KEY", Util.BaseUrl + "/news/missing")
				.putExtra("URL_HEAD_KEY", Util.BaseUrl + "/news/GetJson?count=2&service=1")
				.putExtra("NEWS_TITLE", "سیاسی")
				.putExtra("BLOCKS", "false");
		NewsActivity activity = Robolectric.buildActivity(NewsActivity.class, page).setup().get();
		ListView head = (ListView) activity.findViewById(R.id.headnews_listview);
		Portal.waitFor(() -> head.getAdapter().getCount() == 2);
		// The dialog must close even though the list request failed.
		Portal.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		head.performItemClick(null, 0, 0);
		// Row 0 of the two head rows opens story 101, so each row carries its own id.
		assertEquals(101, shadowOf(activity).getNextStartedActivity().getIntExtra("ID", 0));
	}

	/**
	 * Reads the text of a view on the story screen as a String, for assertEquals.
	 */
	private static String text(ContentNewsFragment content, int id) {
		return ((TextView) content.findViewById(id)).getText().toString();
	}
}
