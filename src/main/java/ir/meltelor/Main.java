/*
 * Shows a side drawer menu and a news list. onCreate loads the fonts, builds the drawer, then puts
 * a LoadNews fragment into content_frame. Intent extras make it a category page with optional
 * blocks; without extras it shows the home page with blocks turned off. Each drawer tap goes
 * through ShowNews, which starts another activity or swaps NewsFilter into the same content_frame.
 * The ActionBarDrawerToggle built in create_menu is later used by onPostCreate and
 * onOptionsItemSelected, so create_menu must run during onCreate.
 */
package ir.meltelor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity with the side menu, responsible for displaying categories and
 * news from server
 */

public class Main extends ActionBarActivity {

	// Global Variables and elemennts
	int TAG_CONN = 0;
	/**
	 * The home page's URLs, overwritten by the intent extras of a category's Main.
	 */
	public String news_url = Util.BaseUrl + "/news/GetJson?count=20";
	/**
	 * Count of one with box=1 asks the server for a single head story for the list header.
	 */
	public String news_head = Util.BaseUrl + "/news/GetJson?count=1&box=1";
	private String TAG_HOME_PAGE = "صفحه نخست";
	private LinearLayout mDrawer;
	private TextView menu_title;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private SimpleAdapter mAdapter;
	private List<HashMap<String, String>> mList;
	private final String MENU_ITEM = "menu_item";
	private final String ICON = "icon";
	String[] menu_items;
	Typeface face;
	Typeface face_BZar;
	Typeface face_Tahoma;
	Typeface face_TahomaBD;
	Typeface face_BZarBD;
	int[] icons = { R.drawable.categories, R.drawable.filter_news,
			R.drawable.about };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.side_menu_layout);

		Log.e("Error", "Hey hiii ");
		
		// TYPE FACE
		face = Typeface.createFromAsset(getAssets(), "font/BNazanin.ttf");
		face_BZarBD = Typeface.createFromAsset(getAssets(), "font/BZarBd.ttf");
		face_BZar = Typeface.createFromAsset(getAssets(), "font/BZar.ttf");
		face_Tahoma = Typeface.createFromAsset(getAssets(), "font/tahoma.ttf");
		// The fonts must be loaded before create_menu runs, because it sets face_TahomaBD on the
		// menu title.
		face_TahomaBD = Typeface.createFromAsset(getAssets(), "font/tahomabd.ttf");

		// create menu
		create_menu();
		// load news first time

		Bundle extra = this.getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, which is the home-page case.
		if (extra != null) {

			news_url = extra.getString("URL_KEY");
			news_head = extra.getString("URL_HEAD_KEY");
			TAG_HOME_PAGE = extra.getString("NEWS_TITLE");
			String block_type = extra.getString("BLOCKS");
			String cat_id = extra.getString("CAT_ID");
			// getInt gives 0 when BLOCKS_COUNT is absent, so cat_load_news then copies no block
			// keys.
			int block_count = extra.getInt("BLOCKS_COUNT");
			cat_load_news(news_url, news_head, TAG_HOME_PAGE, block_type,
					cat_id, block_count);

		} else
			load_news(news_url, news_head, TAG_HOME_PAGE);

	}

	/**
	 * 
	 * Method by which categorized news are loading
	 * 
	 * @param Url Url for all news
	 * @param Head url for head news
	 * @param title page title
	 * @param block_type block is false or not
	 * @param cat_id category id
	 * @param block_count block count
	 */
	private void cat_load_news(String Url, String Head, String title,
			String block_type, String cat_id, int block_count) {
		LoadNews ln = new LoadNews();
		Bundle data = new Bundle();
		// The block ids and titles are read again from the intent rather than passed in. Only
		// block_count is a parameter.
		Bundle extra = this.getIntent().getExtras();
		data.putString("URL_KEY", Url);
		data.putString("URL_HEAD_KEY", Head);
		data.putString("NEWS_TITLE", title);
		data.putString("BLOCKS", block_type);
		Log.e("BLOCKS_TYPE", block_type);
		data.putString("CAT_ID", cat_id);
		data.putInt("BLOCKS_COUNT", block_count);
		// Copies each indexed pair under the same keys LoadNews reads. For example, block_count 2
		// copies BLOCK_ID0, BLOCK_TITLE0, BLOCK_ID1 and BLOCK_TITLE1.
		for (int i = 0; i < block_count; i++) {
			data.putString("BLOCK_ID" + i, extra.getString("BLOCK_ID" + i));
			data.putString("BLOCK_TITLE" + i, extra.getString("BLOCK_TITLE" + i));
		}
		ln.setArguments(data);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace removes whatever fragment content_frame held, so only one news page is shown at
		// a time.
		ft.replace(R.id.content_frame, ln);
		ft.commit();
	}

	/**
	 * 
	 * Method by which news are loading 
	 * 
	 * @param URL all news url
	 * @param URL_HEAD head news url
	 * @param TITLE page title
	 */
	private void load_news(String URL, String URL_HEAD, String TITLE) {

		Log.e("TAG2", "HERE");
		LoadNews ln = new LoadNews();
		Bundle data = new Bundle();
		Log.e("Error", "Hey hi ");
		data.putString("URL_KEY", URL);
		data.putString("URL_HEAD_KEY", URL_HEAD);
		data.putString("NEWS_TITLE", TAG_HOME_PAGE);
		// LoadNews skips action-bar list navigation when BLOCKS is "false", so CAT_ID and the
		// block keys are not needed here.
		data.putString("BLOCKS", "false");
		ln.setArguments(data);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.content_frame, ln);
		ft.commit();
	}

	/**
	 * create menu
	 */
	@SuppressLint("NewApi")
	private void create_menu() {
		menu_items = getResources().getStringArray(R.array.menu_items);
		mDrawerList = (ListView) findViewById(R.id.drawer_list);
		mDrawer = (LinearLayout) findViewById(R.id.drawer);

		// create menu title
		menu_title = (TextView) findViewById(R.id.menuside_title);
		menu_title.setTextColor(Color.parseColor("#ffffff"));
		menu_title.setText(PersianReshape.reshape(menu_title.getText().toString()));
		menu_title.setTypeface(face_TahomaBD);

		// create menu items
		mList = new ArrayList<HashMap<String, String>>();

		Log.e("Error", "Hey hii ");
		// icons[i] is indexed by menu position, so the menu_items array can have at most three
		// entries. A fourth entry would overrun icons.
		for (int i = 0; i < menu_items.length; i++) {
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put(MENU_ITEM, PersianReshape.reshape(menu_items[i]));
			// The icon is stored as a string because SimpleAdapter binds only strings. For an
			// ImageView, SimpleAdapter reads a numeric string as a drawable resource id.
			hm.put(ICON, Integer.toString(icons[i]));
			mList.add(hm);
		}
		String[] from = { MENU_ITEM, ICON };
		mAdapter = new SimpleAdapter(this, mList, R.layout.drawer_layout_new,
				from, new int[] { R.id.menu_item, R.id.icon });
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// Opening or closing the drawer invalidates the options menu so that it is rebuilt for the
		// new state.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {

			public void onDrawerClosed(View view) {
				supportInvalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				supportInvalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The drawer position picks the action in ShowNews, and the drawer closes
				// afterwards either way.
				ShowNews(position);
				mDrawerLayout.closeDrawer(mDrawer);
			}
		});

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// Set Action bar Background Color
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#bf0000")));

		Log.e("Error", "ERRRoRR ");

		mDrawerList.setAdapter(mAdapter);

	}

	/**
	 * View News based on user click
	 * @param position
	 */
	protected void ShowNews(int position) {
		Class<?> categorieClass;
		// Positions follow the order of menu_items and icons: 0 opens categories, 1 shows the news
		// filter and 2 shows About. Any other position does nothing.
		switch (position) {
		case 0:
			try {
				// The class is looked up by name at run time. A ClassNotFoundException is only
				// printed, so the tap then does nothing.
				categorieClass = Class.forName("ir.meltelor.CategoriesFragment");
				Intent catIntent = new Intent(Main.this, categorieClass);
				startActivity(catIntent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			NewsFilter fnFragment = new NewsFilter();
			FragmentManager fnFM = getSupportFragmentManager();
			FragmentTransaction fnFT = fnFM.beginTransaction();
			// NewsFilter takes the same container as the news fragment and replaces it.
			fnFT.replace(R.id.content_frame, fnFragment);
			fnFT.commit();
			break;
		case 2:
			Intent aboutIntent = new Intent(Main.this, AboutActivity.class);
			startActivity(aboutIntent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle handles the home button tap by opening or closing the drawer. Other items
		// fall through to the superclass.
		if (mDrawerToggle.onOptionsItemSelected(item))
			return true;
		return super.onOptionsItemSelected(item);
	}

}
