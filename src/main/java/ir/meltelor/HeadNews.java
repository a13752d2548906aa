/*
 * Fragment that downloads a JSON array from the URL in its "HEAD_URL" argument and lists each
 * item's rotitr, titr, lead and image through HeadNewsAdapter. The view is returned before the
 * response arrives, and the response callback fills the adapter's list and refreshes it. Taps and
 * failed requests have no visible effect.
 */
package ir.meltelor;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import ir.meltelor.adapter.HeadNewsAdapter;
import ir.meltelor.model.NewsHead;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadNews extends Fragment implements AdapterView.OnItemClickListener{

	/**
	 * Created with the fragment and never cleared, so a second onCreateView on the same instance
	 * appends the new response after the old items.
	 */
	private List<NewsHead> newsHeadList = new ArrayList<>();
	private HeadNewsAdapter hAdapter;
	private ListView headListView;
	private Context headContext;
	Typeface face;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		face = Typeface.createFromAsset(getActivity().getAssets(), "font/BNazanin.ttf");
		headContext = getActivity().getApplicationContext();
		String URL = getArguments().getString("HEAD_URL");
		View headView = inflater.inflate(R.layout.head_news_list, container, false);
		
		headListView = (ListView) headView.findViewById(R.id.headnews_listview);
		hAdapter = new HeadNewsAdapter(headContext, newsHeadList);
		headListView.setAdapter(hAdapter);
		headListView.setOnItemClickListener(this);
		
		JsonArrayRequest head = new JsonArrayRequest(URL, new Response.Listener<JSONArray>(){

			@Override
			public void onResponse(JSONArray response) {
				Log.e("Response", "" + response.length());
				for(int i = 0; i < response.length(); i++){
					try {
						JSONObject obj = response.getJSONObject(i);
						// An item missing any of the four keys throws before add, so only complete
						// items reach the list.
						NewsHead head = new NewsHead();
						head.setRotitr(PersianReshape.reshape(obj.getString("rotitr")));
						head.setTitr(PersianReshape.reshape(obj.getString("titr")));
						head.setLead(PersianReshape.reshape(obj.getString("lead")));
						// The image value is stored as-is, without reshaping.
						head.setImage(obj.getString("image"));
						newsHeadList.add(head);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				hAdapter.notifyDataSetChanged();
			}}, new Response.ErrorListener(){
				@Override
				public void onErrorResponse(VolleyError e) {
				
				}});
		AppController.getInstance().addToRequestQueue(head);
		return headView;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

}
