/*
 * A fragment form lets the user narrow a news list by category, block, count and date range, and
 * then opens the matching news. On creation it requests the category list. That response fills the
 * category spinner, and each category's own "blocks" array, kept in jArray, fills the block
 * spinner. Selections in the three spinners go to the one onItemSelected, which stores query
 * fragments in the URL_PART fields and titles in category_title and block_title_temp. The submit
 * click adds the date fragments, joins the stored parts into a query URL, and hands it to
 * check_news, whose answer decides whether LoadNews or ErrorPage replaces the content frame.
 */
package ir.meltelor;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the item listener of all three spinners, so onItemSelected tells them apart by
 * the parent view's id.
 */
public class NewsFilter extends Fragment implements AdapterView.OnItemSelectedListener {

	TextView Categories, Blocks, NumberNews, DateNews, DateNews_Hint,
			DateNews_From, DateNews_TO;
	EditText Date_From, Date_TO;
	Spinner sp_Categories, sp_Blocks, sp_NumberNews;
	Button filter_submit;
	/**
	 * Keeps the last category response so getBlocks can read the blocks array of the category at a
	 * spinner position; it is null until that response arrives.
	 */
	JSONArray jArray;

	private ArrayList<String> numbernews_List;

	private String temp_date_from;
	private String temp_date_to;

	// Url parts like: /news/GetJson?service=0&count=2&from=1394-03-18&to=1394-04-28

	private String TAG_CATEGORIES_URL = Util.BaseUrl
			+ "/news/GetJsonCategories";
	/**
	 * Each part holds one name=value query fragment with no separator, and an empty string leaves
	 * that filter out; the click handler supplies the "&" between parts.
	 */
	private String URL_PART_CATEGORIES = "";
	private String URL_PART_BLOCKS = "";
	private String URL_PART_NUMBERNEWS = "";
	private String URL_PART_DATE_FROM = "";
	private String URL_PART_DATE_TO = "";

	int TAG_NEWS_CHECK = 0;

	/**
	 * These arrays are indexed by spinner position: the categories arrays follow the server's
	 * category order, and the blocks arrays hold the "all news" entry at index 0 ahead of the
	 * current category's blocks.
	 */
	private String[] categories_title;
	private String[] blocks_title;

	private ArrayList<String> categories_List;
	private String[] categories_id;
	private ArrayList<String> blocks_List;
	private String[] blocks_id;

	private String title_app = ""; // shown on title
	private String category_title = "";
	private String block_title_temp = "";

	Typeface face;
	Typeface face_BZarBD;
	Typeface face_BZar;
	Typeface face_Tahoma;
	Typeface face_TahomaBD;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated without attaching, because the fragment manager adds the returned
		// view to the container itself.
		View v = inflater.inflate(R.layout.news_filter, container, false);
		
		// setResource must run first: it binds the views read below and creates categories_List,
		// which the category response appends to.
		setResource(v);


		
		temp_date_from = Date_From.getText().toString();
		temp_date_to = Date_TO.getText().toString();


		// The category request is asynchronous, so the category and block spinners fill only when
		// its response arrives; the count spinner is filled at once.
		getCategories();
		setNumberNews_Spinner();

		filter_submit.setOnClickListener(new View.OnClickListener() {

			// Url parts like: /news/GetJson?service=0&count=2&from=1394-03-18&to=1394-04-28

			@Override
			public void onClick(View arg0) {

				// check date input
				if (!Date_TO.getText().toString().matches("")) {
					// A typed date such as 1394-04-28 becomes to=1394-04-28-23-59, and a from date
					// of 1394-03-18 becomes from=1394-03-18-00-01.
					URL_PART_DATE_TO = "to="+Date_TO.getText()+"-23-59";
				} else {
					URL_PART_DATE_TO = "";
				}

				if (!Date_From.getText().toString().matches("")) {
					URL_PART_DATE_FROM = "from="+Date_From.getText()+"-00-01";
				} else {
					URL_PART_DATE_FROM = "";
				}

				// creating url
				String Url = Util.BaseUrl + "/news/GetJson?";


				// Each click joins the category and block titles into title_app. The result is the
				// heading handed to LoadNews.
				title_app = category_title + " >> " + block_title_temp;

				// The category part follows the "?" directly, and the block, count, from and to
				// parts each get an "&" before them in that order; for example category id 3,
				// block 7 and count 20 give GetJson?service=3&box=7&count=20.
				if (URL_PART_CATEGORIES != "") {

					Url = Url + URL_PART_CATEGORIES;
				}

				if (URL_PART_BLOCKS != "") {
					Url = Url + "&" + URL_PART_BLOCKS;
				}

				if (URL_PART_NUMBERNEWS != "") {
					Url = Url + "&" + URL_PART_NUMBERNEWS;					
				}

				if (URL_PART_DATE_FROM != "") {
					Url = Url + "&" + URL_PART_DATE_FROM;					
				}

				if (URL_PART_DATE_TO != "") {
					Url = Url + "&" + URL_PART_DATE_TO;					
				}

				// Index 1 is the first real block, because index 0 of blocks_id is the "all news"
				// entry added in getBlocks. Without blocks, or before they load, no box is asked.
				String Url_Head = Util.BaseUrl + "/news/GetJson?count=1&"
						+ URL_PART_CATEGORIES
						+ (blocks_id != null && blocks_id.length > 1 ? "&box=" + blocks_id[1] : ""); 
				
				Log.e("URL", Url);

				// The request runs asynchronously, so the switch to another page happens in its
				// response handler, not here.
				check_news(Url, Url_Head);

				Log.e("TAG_NEWS_CHECK", "" + TAG_NEWS_CHECK);


			}


		});

		return v;
	}

	/**
	 * Requests url once only to learn whether any news matches. The response body is not passed
	 * on; LoadNews gets url, url_head and the current title_app as arguments.
	 */
	protected void check_news(final String url, final String url_head) {
		final JsonArrayRequest req = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						// An empty array means nothing matches the filter, so ErrorPage flagged
						// NO_NEWS is shown instead of an empty list.
						if (response.length() > 0) {
							LoadNews loadNews = new LoadNews();

							Bundle data = new Bundle();
							data.putString("URL_KEY", url);
							data.putString("URL_HEAD_KEY", url_head);
							data.putString("NEWS_TITLE", title_app);
							data.putString("BLOCKS", "false");
							loadNews.setArguments(data);
							FragmentManager fm = getFragmentManager();
							FragmentTransaction ft = fm.beginTransaction();
							ft.replace(R.id.content_frame, loadNews);
							ft.commit();

						} else {
							
							ErrorPage erPage = new ErrorPage();
							Bundle erData = new Bundle();
							erData.putString("NO_NEWS", "TRUE");
							erData.putString("NO_NET", "FALSE");
							erPage.setArguments(erData);
							FragmentManager erFM = getFragmentManager();
							FragmentTransaction erFT = erFM.beginTransaction();
							erFT.replace(R.id.content_frame, erPage);
							erFT.commit();
							
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});

		AppController.getInstance().addToRequestQueue(req);

	}


	/**
	 * The list order must match the position cases in onItemSelected, where positions 0 to 3 map
	 * to count=10, 20, 50 and 100.
	 */
	private void setNumberNews_Spinner() {

		numbernews_List = new ArrayList<String>();
		numbernews_List.add("10");
		numbernews_List.add("20");
		numbernews_List.add("50");
		numbernews_List.add("100");
	
		ArrayAdapter<String> numbernewsSpinnerData = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item,
				numbernews_List);
		numbernewsSpinnerData
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		sp_NumberNews.setAdapter(numbernewsSpinnerData);

		sp_NumberNews.setOnItemSelectedListener(this);
	}

	/**
	 * Called again on each category change; the new adapter replaces the block choices with those
	 * of that category.
	 */
	private void setBlocks_Spinner(ArrayList<String> b_List) {
		ArrayAdapter<String> blockSpinnerData = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, b_List);
		blockSpinnerData
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		Log.e("getBLOCKS_SPINNER", b_List.toString());
		sp_Blocks.setAdapter(blockSpinnerData);

		sp_Blocks.setOnItemSelectedListener(this);
	}

	private void setResource(View v) {

		Categories = (TextView) v.findViewById(R.id.textview_filternews_categories);
		Blocks = (TextView) v.findViewById(R.id.textview_filternews_blocks);
		NumberNews = (TextView) v
				.findViewById(R.id.textview_filternews_numbernews);
		DateNews = (TextView) v.findViewById(R.id.textview_filternews_datenews);
		DateNews_From = (TextView) v
				.findViewById(R.id.textview_filternews_date_from);
		DateNews_TO = (TextView) v
				.findViewById(R.id.textview_filternews_date_to);
		DateNews_Hint = (TextView) v
				.findViewById(R.id.textview_filternews_date_hint);
		Date_TO = (EditText) v
				.findViewById(R.id.et_filternews_date_to);
		Date_From = (EditText) v
				.findViewById(R.id.et_filternews_date_from);
		
		sp_Categories = (Spinner) v
				.findViewById(R.id.filternews_spinner_categories);
		sp_Blocks = (Spinner) v.findViewById(R.id.filternews_spinner_blocks);
		sp_NumberNews = (Spinner) v
				.findViewById(R.id.filternews_spinner_numbernews);
		
		filter_submit = (Button) v.findViewById(R.id.bt_filternews_submit);
			
		// font settings

		face = Typeface.createFromAsset(getActivity().getAssets(),
				"font/BNazanin.ttf");
		face_BZarBD = Typeface.createFromAsset(getActivity().getAssets(),
				"font/BZarBd.ttf");
		face_BZar = Typeface.createFromAsset(getActivity().getAssets(),
				"font/BZar.ttf");
		face_Tahoma = Typeface.createFromAsset(getActivity().getAssets(),
				"font/tahoma.ttf");
		face_TahomaBD = Typeface.createFromAsset(getActivity().getAssets(),
				"font/tahomabd.ttf");


		categories_List = new ArrayList<String>();

		

	}

	/**
	 * Fetches the category list, in which each entry has an id and a title and may have a blocks
	 * array.
	 */
	private void getCategories() {

		JsonArrayRequest cata = new JsonArrayRequest(TAG_CATEGORIES_URL,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						Log.e("sss", "" + response.length());
						// Both arrays are sized to the response, so index i matches entry i of
						// jArray, which getBlocks reads by the same index.
						categories_id = new String[response.length()];
						categories_title = new String[response.length()];

						jArray = response;

						for (int i = 0; i < response.length(); i++) {

							try {

								JSONObject obj = response.getJSONObject(i);

								categories_List
										.add(PersianReshape.reshape(obj
												.getString("title")));

								categories_id[i] = obj.getString("id");
								categories_title[i] = PersianReshape
										.reshape(obj.getString("title"));
								
								

							} catch (JSONException e) {
								// A malformed entry is only logged, and the loop goes on with the
								// next one.
								e.printStackTrace();
							}

						}

						
						// This runs once the whole response has been read, and it leads on to
						// getBlocks(0).
						setCategories_Spinner(categories_List);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Without categories there is nothing to filter by, so the no-internet
						// page takes the form's place, if the form is still shown.
						if (!isAdded())
							return;
						ErrorPage erPage = new ErrorPage();
						Bundle erData = new Bundle();
						erData.putString("NO_NEWS", "FALSE");
						erData.putString("NO_NET", "TRUE");
						erPage.setArguments(erData);
						FragmentTransaction erFT = getFragmentManager().beginTransaction();
						erFT.replace(R.id.content_frame, erPage);
						erFT.commitAllowingStateLoss();
					}
				});

		AppController.getInstance().addToRequestQueue(cata);

	}

	/**
	 * With the adapter and listener set, getBlocks(0) fills the block spinner for the first
	 * category, so blocks are shown before the user picks anything.
	 */
	private void setCategories_Spinner(ArrayList<String> c_List) {

		Log.e("TAG", c_List.toString());

		
		ArrayAdapter<String> catSpinnerData = new ArrayAdapter<String>(
				getActivity().getApplicationContext(),
				android.R.layout.simple_spinner_item, c_List);
		catSpinnerData
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		sp_Categories.setAdapter(catSpinnerData);

		Log.e("PROBLEM", "HERE");

		sp_Categories.setOnItemSelectedListener(this);

		Log.e("getCategorie_SPINNER", "DONE");
		
		getBlocks(0);

		

	}

	/**
	 * Builds the block choices for the category at position in jArray, so it can only work after
	 * the category response has arrived.
	 */
	private void getBlocks(int position) {

		try {
			
			Log.e("getBlocks", jArray.toString());
			
			JSONArray bArray = jArray.getJSONObject(position).optJSONArray(
					"blocks");
			// A category without a blocks array gets only the "all news" entry.
			if (bArray == null)
				bArray = new JSONArray();

			blocks_List = new ArrayList<String>();
			// One extra slot holds the "all news" entry at index 0, which moves block i to i+1;
			// with 3 blocks the arrays have length 4 and the blocks sit at 1 to 3.
			blocks_id = new String[bArray.length()+1];
			blocks_title = new String[bArray.length()+1];
			
			// add all news
			
			blocks_List.add(PersianReshape.reshape("تمام اخبار"));
			blocks_id[0] = "0";
			blocks_title[0] = "تمام اخبار";

			for (int i = 0; i < bArray.length(); i++) {

				JSONObject block_obj = bArray.getJSONObject(i);

				blocks_List.add(PersianReshape.reshape(block_obj
						.getString("title")));


				blocks_id[i+1] = block_obj.getString("id");

				blocks_title[i+1] = PersianReshape.reshape(block_obj
						.getString("title"));

			}

		} catch (JSONException e) {
			// On a parse failure the catch only logs, and the spinner is still set from whatever
			// blocks_List holds at that point.
			e.printStackTrace();
		}

		setBlocks_Spinner(blocks_List);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View arg1, int position,
			long arg3) {

		// Category position 0 clears the service filter, so the first server category applies no
		// category filter; position 2, for example, sends service= plus categories_id[2].
		if (parent.getId() == R.id.filternews_spinner_categories) {

			if (position == 0) 
			{
				URL_PART_CATEGORIES = "";
				
			} 
			else 
			{ 
				URL_PART_CATEGORIES = "service="+categories_id[position];
			}

			category_title = categories_title[position];
			
			// Reloads the block spinner, so the block choices always belong to the selected
			// category.
			getBlocks(position);

		}
		
		if (parent.getId() == R.id.filternews_spinner_blocks) {
            
			// Position 0 is the "all news" entry and sends no box filter; position 2 sends box=
			// plus the id of the category's second block.
			if (position > 0) 
			{
				URL_PART_BLOCKS = "box=" + blocks_id[position];

				
			} 
			else 
			{
				URL_PART_BLOCKS = "";
			}
			
			// The stored title feeds title_app on the next submit.
			block_title_temp = blocks_title[position];
		}
		
		if (parent.getId() == R.id.filternews_spinner_numbernews) {
  
			if (position == 0) 
			{
				URL_PART_NUMBERNEWS = "count=10";
			} 
			else if (position == 1) 
			{
				URL_PART_NUMBERNEWS = "count=20";
			} 
			else if (position == 2) 
			{
				URL_PART_NUMBERNEWS = "count=50";

			}
			else if (position == 3) 
			{
				URL_PART_NUMBERNEWS = "count=100";
			}
		}

	}


	
	/**
	 * Nothing changes when a spinner loses its selection, so the last stored parts stay in use.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

}
