/*
 * Shows one news item: the heading fields come from the launching intent's extras and appear at
 * once, while the body is fetched by id and filled in when the response arrives. The extras are
 * read with the KEY_ names, and ID must be an int extra because it is read with getInt. A failed
 * request puts a connection error message in the body view instead.
 */
package ir.meltelor;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentNewsFragment extends ActionBarActivity {
	
	/**
	 * Extra keys the launching intent must use; a missing ID reads as 0 from getInt.
	 */
	private String KEY_ROTITR = "ROTITR",
			KEY_TITR = "TITR", KEY_ID = "ID", KEY_JDATE = "JDATE", 
			KEY_IMAGE = "IMAGE", KEY_LINK = "LINK", KEY_LEAD = "LEAD";
				
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	TextView content, titr, lead, id, rotitr, jdate, link, jdate_text, link_text, id_text;
	NetworkImageView image_news;
	Typeface face, face_Tahoma, face_TahomaBD, face_BZar, face_BZarBD;
	/**
	 * The id is appended in onCreate, so ID 42 requests .../news/GetJsonNewsBody/42.
	 */
	private String URL_CONTENT = Util.BaseUrl + "/news/GetJsonNewsBody/";
	
	private ActionBar actionbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_content);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#bf0000")));
		
		content = (TextView) findViewById(R.id.content_contentnews);
		lead = (TextView) findViewById(R.id.content_lead);
		id = (TextView) findViewById(R.id.content_id);
		titr = (TextView) findViewById(R.id.content_titr);
		rotitr = (TextView) findViewById(R.id.content_rotitr);
		jdate = (TextView) findViewById(R.id.content_jdate);
		link = (TextView) findViewById(R.id.content_link);
		jdate_text = (TextView) findViewById(R.id.content_jdate_text);
		link_text = (TextView) findViewById(R.id.content_link_text);
		id_text = (TextView) findViewById(R.id.content_id_text);
		image_news = (NetworkImageView) findViewById(R.id.content_image);

		//	TTF Files
		face = Typeface.createFromAsset(getAssets(), "font/BNazanin.ttf");
		face_BZar = Typeface.createFromAsset(getAssets(), "font/BZar.ttf");
		face_BZarBD = Typeface.createFromAsset(getAssets(), "font/BZarBd.ttf");
		face_Tahoma = Typeface.createFromAsset(getAssets(), "font/tahoma.ttf");
		face_TahomaBD = Typeface.createFromAsset(getAssets(), "font/tahomabd.ttf");
		
		Bundle data = getIntent().getExtras();

		URL_CONTENT = URL_CONTENT + data.getInt(KEY_ID);
		Log.e("tag" , URL_CONTENT );

		// The response is an object whose "content" string becomes the body text. Volley delivers
		// both callbacks on the main thread after onCreate returns, so the header fields below are
		// already set by then.
		JsonObjectRequest jReq = new JsonObjectRequest (Request.Method.GET, URL_CONTENT, null, new Response.Listener<JSONObject>(){
			@Override
			public void onResponse(JSONObject response) {
				try {
					content.setText(PersianReshape.reshape(response.getString("content")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even when "content" is missing, leaving the body text unchanged but in
				// Tahoma.
				content.setTypeface(face_Tahoma);
			}
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError e) {
				content.setText(PersianReshape.reshape("خطا در برقراری اینترنت لطفا از برقراری اینترنت اطمینان حاصل نمایید "));
			}
		});
		AppController.getInstance().addToRequestQueue(jReq);
		// Lead and rotitr are blanked when the extra is the text "null"; titr, date and link get
		// no such check.
		if("null".equals(data.getString(KEY_LEAD)))
			lead.setText("");
		else
			lead.setText(PersianReshape.reshape(data.getString(KEY_LEAD)));
		if("null".equals(data.getString(KEY_ROTITR)))
			rotitr.setText("");
		else
			rotitr.setText(PersianReshape.reshape(data.getString(KEY_ROTITR)));

		titr.setText(PersianReshape.reshape(data.getString(KEY_TITR)));
		// Concatenating with an empty string turns the int id into text for reshaping.
		id.setText(PersianReshape.reshape(data.getInt(KEY_ID) + ""));
		jdate.setText(PersianReshape.reshape(data.getString(KEY_JDATE)));
		link.setText(PersianReshape.reshape(data.getString(KEY_LINK)));			
		String url_image = data.getString(KEY_IMAGE);
		// NetworkImageView fetches the image through the shared loader from AppController.
		image_news.setImageUrl(url_image, imageLoader);
	
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
			
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
