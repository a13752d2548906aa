/*
 * Lists news categories fetched as a JSON array and, on a tap, starts ir.meltelor.Main with feed
 * URLs and block extras for that category. onCreate shows a progress dialog, binds the list view
 * to an empty list and queues a Volley request. The response callback fills that list and a
 * parallel JSONArray, then dismisses the dialog. A tap calls setArguments, which copies the tapped
 * category's id, title and blocks into fields that onItemClick then reads, so that call has to
 * come before the URLs are built.
 */
package ir.meltelor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import ir.meltelor.adapter.CategoriesListAdapter;
import ir.meltelor.model.Categories;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that lists the categories and opens ir.meltelor.Main for the one tapped.
 */
@SuppressLint("NewApi")
public class CategoriesFragment extends ActionBarActivity implements AdapterView.OnItemClickListener{
	
	/**
	 * Endpoint returning an array of category objects with "id", "title" and an optional "blocks"
	 * array.
	 */
	private String TAG_CATEGORIES_URL = Util.BaseUrl + "/news/GetJsonCategories";
	private String TAG_ACTIONBAR_TITLE = "دسته بندی ها";
	private List<Categories> catNewsList;
	private CategoriesListAdapter catAdapter;
	private ListView categoriesListView;
	private ProgressDialog pDialog;
	private Context context;
	/**
	 * Parallel to catNewsList, and null until the first response callback runs.
	 */
	private JSONArray jArray;
	private String URL_HEAD = "", id, title;
	/**
	 * Written by setArguments for the last tapped category; blocks_count equals the length of both
	 * arrays.
	 */
	private int blocks_count = 0;
	private String[] block_id;
	private String[] block_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categorie_list);
		// onResponse appends to this list and then calls notifyDataSetChanged on the adapter built
		// from it.
		catNewsList = new ArrayList<Categories>();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#bf0000")));
		context = getApplicationContext();
		
		// Built on the activity rather than the application context because a dialog needs an
		// activity window; it stays up until one of the request callbacks dismisses it.
		pDialog = new ProgressDialog(CategoriesFragment.this);
		pDialog.setMessage(PersianReshape.reshape("لطفا منتظر بمانید "));
		pDialog.show();
		
		categoriesListView = (ListView) findViewById(R.id.categorie_list);
		catAdapter = new CategoriesListAdapter(context, catNewsList);
		categoriesListView.setAdapter(catAdapter);
		categoriesListView.setOnItemClickListener(this);
		
		JsonArrayRequest cat = new JsonArrayRequest(TAG_CATEGORIES_URL, new Response.Listener<JSONArray>(){

			@Override
			public void onResponse(JSONArray response) {
				// Keeps the items that parse because onItemClick reads "blocks" from them by list
				// position, so an item skipped for a JSONException leaves both.
				jArray = new JSONArray();
				for(int i = 0; i < response.length(); i++){
					try {
						JSONObject obj = response.getJSONObject(i);
						Categories cat = new Categories();
						cat.setId(obj.getString("id"));
						cat.setTitle(PersianReshape.reshape(obj.getString("title")));
						catNewsList.add(cat);
						jArray.put(obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				catAdapter.notifyDataSetChanged();
				if(pDialog.isShowing())
				{
					pDialog.dismiss();
				}
			}}, new Response.ErrorListener(){
				@Override
				public void onErrorResponse(VolleyError e) {
					// On failure the list stays empty, so there is nothing to tap.
					pDialog.dismiss();
				}});
		AppController.getInstance().addToRequestQueue(cat);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Fills id, title and the block arrays from the parsed items at this position. The head is
		// the first block's newest story, or the category's when it has no blocks.
		setArguments(position);
		// For id "7" this gives count=20&service=7. The head URL is count=1&box=12 when the first
		// block's id is "12", or count=1&service=7 when there are no blocks.
		String url = Util.BaseUrl + "/news/GetJson?count=20&service=" + this.id;
		String url_head =  Util.BaseUrl + "/news/GetJson?count=1&"
				+ (blocks_count > 0 ? "box=" + block_id[0] : "service=" + this.id);
		Class newsClass;			
		try {
			newsClass = Class.forName("ir.meltelor.Main");
			Intent newsIntent = new Intent(CategoriesFragment.this, newsClass );
			newsIntent.putExtra("URL_KEY", url);
			newsIntent.putExtra("URL_HEAD_KEY", url_head);
			newsIntent.putExtra("NEWS_TITLE", this.title);
			// BLOCKS is the literal "true" for every category; the actual number travels in
			// BLOCKS_COUNT.
			newsIntent.putExtra("BLOCKS", "true");
			newsIntent.putExtra("CAT_ID", this.id);
			newsIntent.putExtra("BLOCKS_COUNT", blocks_count);
			setArguments(position);
			// Block extras are numbered from zero: two blocks give BLOCK_ID0, BLOCK_ID1 and
			// BLOCK_TITLE0, BLOCK_TITLE1.
			for(int i = 0; i < blocks_count; i++){
					newsIntent.putExtra("BLOCK_ID" + i, block_id[i]);
					newsIntent.putExtra("BLOCK_TITLE" + i, block_title[i]);
			}
			// Finishing first takes this list off the back stack, so going back from the started
			// screen does not return here.
			finish();
			startActivity(newsIntent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Overwrites id, title, block_id, block_title and blocks_count for one category. A missing
	 * "blocks" counts as none.
	 */
	private void setArguments(int pos){
		try {
			JSONObject object = jArray.getJSONObject(pos);
			this.id = object.getString("id");
			this.title = object.getString("title");			
			Log.e("Problem", "Not Here");
			// optJSONArray yields null for a missing or non-array value; the empty array then
			// makes blocks_count 0 and both arrays empty.
			JSONArray jar = object.optJSONArray("blocks");
			if (jar == null)
				jar = new JSONArray();
			// Arrays are sized before the loop, so a JSONException on a later block leaves its
			// entries and those after it null while blocks_count keeps the full length.
			block_id = new String[jar.length()];
			block_title = new String[jar.length()];
			blocks_count = jar.length();
			for(int i = 0; i < jar.length(); i++){
				JSONObject c = jar.getJSONObject(i);
				block_id[i] = PersianReshape.reshape(c.getString("id"));
				block_title[i] = PersianReshape.reshape(c.getString("title"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow enabled in onCreate arrives as android.R.id.home and just closes this
		// screen.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
			
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
