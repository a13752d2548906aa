/*
 * Exercises the news filter screen inside Main's content frame. setUp opens it from side menu row
 * 1, waits for the category and block spinners to load, and picks the second category. Each test
 * fills the date fields, submits, and checks which fragment replaces the filter in content_frame:
 * LoadNews with results, or ErrorPage with a message.
 */
package ir.meltelor;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsFilterTest {

	private Main main;

	@Before
	public void setUp() throws Exception {
		Portal.start();
		main = Robolectric.buildActivity(Main.class).setup().get();
		((ListView) main.findViewById(R.id.drawer_list)).performItemClick(null, 1, 1);
		// The filter replaces the fragment in content_frame, so the wait is on the fragment shown
		// there.
		Portal.waitFor(() -> shown() instanceof NewsFilter);
		Spinner categories = (Spinner) main.findViewById(R.id.filternews_spinner_categories);
		Spinner blocks = (Spinner) main.findViewById(R.id.filternews_spinner_blocks);
		// Categories and blocks load by request and are waited for. The number spinner is read at
		// once, since its four entries are there without a wait.
		Portal.waitFor(() -> categories.getCount() == 4 && blocks.getCount() == 3);
		assertEquals(4, ((Spinner) main.findViewById(R.id.filternews_spinner_numbernews)).getCount());
		// The second category, اقتصادی, with all its blocks.
		categories.setSelection(1);
		// Changing the category reloads the blocks. Seeing بازار at row 1 shows the new list has
		// replaced the old one.
		Portal.waitFor(() -> PersianReshape.reshape("بازار").equals(blocks.getItemAtPosition(1)));
	}

	@Test
	public void submitShowsTheMatchingNews() throws Exception {
		// The dates use the same year-month-day form as the stories' dates. Two economy stories
		// fall in this range.
		submit("1394-03-18", "1394-03-20");
		Portal.waitFor(() -> shown() instanceof LoadNews);
		ListView news = (ListView) main.findViewById(R.id.news_list);
		Portal.waitFor(() -> news.getAdapter().getCount() == 2);
		assertEquals(PersianReshape.reshape("قیمت میوه در بازار کاهش یافت"), Portal.text(news, 1, R.id.tv_ti));
		// The title joins the category and the block with >>.
		assertEquals(PersianReshape.reshape("اقتصادی >> تمام اخبار"), main.getSupportActionBar().getTitle());
	}

	@Test
	public void submitWithNoMatchShowsTheNoNewsPage() throws Exception {
		submit("1393-01-01", "1393-12-29");
		// No story falls in year 1393, so ErrorPage shows the no-news text, trailing space
		// included.
		Portal.waitFor(() -> shown() instanceof ErrorPage);
		assertEquals(PersianReshape.reshape("خبری یافت نشد "),
				((TextView) main.findViewById(R.id.tv_error_page)).getText().toString());
	}

	@Test
	public void submitForACategoryWithoutBlocksAsksForItsNews() throws Exception {
		Spinner blocks = (Spinner) main.findViewById(R.id.filternews_spinner_blocks);
		((Spinner) main.findViewById(R.id.filternews_spinner_categories)).setSelection(3);
		// Category 3 has no blocks, so the block spinner drops to a single entry.
		Portal.waitFor(() -> blocks.getCount() == 1);
		// Empty dates still submit, and for this category the result is ErrorPage.
		submit("", "");
		Portal.waitFor(() -> shown() instanceof ErrorPage);
	}

	@Test
	public void aFailedCategoriesRequestShowsTheNoInternetPage() throws Exception {
		// Appending to BaseUrl makes every later request fail. Portal.start in the next setUp sets
		// it again.
		Util.BaseUrl += "missing";
		((ListView) main.findViewById(R.id.drawer_list)).performItemClick(null, 1, 1);
		Portal.waitFor(() -> shown() instanceof ErrorPage);
		assertEquals(PersianReshape.reshape("خطا در برقراری اینترنت لطفا از برقراری اینترنت اطمینان حاصل نمایید "),
				((TextView) main.findViewById(R.id.tv_error_page)).getText().toString());
	}

	/**
	 * Sets both dates, which may be empty, and then clicks submit.
	 */
	private void submit(String from, String to) {
		((EditText) main.findViewById(R.id.et_filternews_date_from)).setText(from);
		((EditText) main.findViewById(R.id.et_filternews_date_to)).setText(to);
		main.findViewById(R.id.bt_filternews_submit).performClick();
	}

	/**
	 * The fragment in content_frame tells which page the filter led to.
	 */
	private Fragment shown() {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}
}
