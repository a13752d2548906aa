package ir.meltelor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import ir.meltelor.adapter.CustomListAdapter;
import ir.meltelor.adapter.HeadNewsAdapter;
import ir.meltelor.adapter.TitleNavigationAdapter;
import ir.meltelor.model.News;
import ir.meltelor.model.NewsHead;
import ir.meltelor.model.SpinnerNavItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment object for loading news fetching from web service
 */
@SuppressLint("NewApi")
public class LoadNews extends Fragment implements AdapterView.OnItemClickListener, ActionBar.OnNavigationListener {

    // Page Elements
    private ListView mListView;
    /**
     * Filled and cleared only from the news response; row i of the list view (after the header)
     * maps to index i-1 here and in the parallel arrays.
     */
    private List<News> mNewsList = new ArrayList<News>();
    private CustomListAdapter cAdapter;
    private Context context;
    /**
     * Head fields hold the last object of the head response. Reading them skips an item that lacks
     * a field its story needs; a header row opens its own story from headItems.
     */
    private int head_id;
    private String head_image;
    private String head_jdate;
    private String head_lead;
    private String head_link;
    private String head_rotitr;
    private String head_titr;
    private ProgressDialog pDialog;
    private ProgressDialog blockPDialog;
    /**
     * Not read anywhere in this class.
     */
    int flag = 0;
    private TitleNavigationAdapter adapter;
    private ArrayList<SpinnerNavItem> navSpinner;
    private ActionBar actionBar;
    /**
     * Index 0 is "0" for the all-news entry; index k+1 holds BLOCK_ID k, matching the spinner
     * position.
     */
    private String[] block_id;
    /**
     * These parallel arrays are rebuilt with one slot per response element on every news response;
     * onItemClick indexes them by position - 1.
     */
    private String[] titrs;
    private String[] rotitrs;
    private int[] ids;
    private String[] leads;
    private String[] link_news;
    private String[] images;
    private String[] jdates;
    private ListView headListView;
    private HeadNewsAdapter headAdapter;
    private List<NewsHead> headNewsList = new ArrayList<NewsHead>();
    // The head response's items, one for each row of headNewsList
    private List<JSONObject> headItems = new ArrayList<JSONObject>();
    private Context headcontext;
    View main;
    Typeface face;
    Typeface face_BZarBD;

    // Flag for current page
    int stack_state = 0;
    /**
     * Number of blocks read from the BLOCKS_COUNT argument; stays 0 when BLOCKS is "false".
     */
    int blocks_count = 0;
    /**
     * Stays true until a block other than all news is picked, so the initial spinner callback at
     * position 0 does not fetch the full list a second time.
     */
    boolean firstViewPage = true;

    // Error in Server
    private String error_type = "NO ERROR";

    // Urls for making background jobs and actions
    // url for news list fetching in current page
    private String url = "";
    private String url_head = "";
    private String title = "";

    // Block option, "false" when the page has no blocks
    private String block = "";
    // Category id, read by the block urls
    private String cat_id = "";


    @SuppressLint("NewApi")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

    	// Arguments must hold URL_KEY, URL_HEAD_KEY, NEWS_TITLE and BLOCKS; with BLOCKS other than
    	// "false" they must also hold BLOCKS_COUNT and BLOCK_ID/BLOCK_TITLE 0..count-1.
    	Log.e("TAG1", "HERE");
        // Instantiate Progress Dialog for loading news from server
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(PersianReshape
                .reshape("درحال دریافت اخبار ... "));
        // Not cancelable, so the screen stays blocked until hidePdialog runs; it runs when the
        // news response or its error arrives.
        pDialog.setCancelable(false);
        
        Log.e("TAG2", "HERE");
        
        // Built here but never shown by this class.
        blockPDialog = new ProgressDialog(getActivity());
        blockPDialog.setMessage(PersianReshape.reshape("لطفا منتظر بمانید ... "));
        blockPDialog.setCancelable(false);

        // TYPE FACE
        face = Typeface.createFromAsset(getActivity().getAssets(),
                "font/BNazanin.ttf");
        face_BZarBD = Typeface.createFromAsset(getActivity().getAssets(),
                "font/BZarBd.ttf");

        // Get Data from bundle
        url = this.getArguments().getString("URL_KEY");
        url_head = this.getArguments().getString("URL_HEAD_KEY");
        title = this.getArguments().getString("NEWS_TITLE");
        // Compared with "false" below; a missing key gives null, which also enables block
        // navigation.
        block = this.getArguments().getString("BLOCKS");
        cat_id = this.getArguments().getString("CAT_ID");

        // SET Custom actionbar title
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(
                PersianReshape.reshape(title));

        // Application Context
        context = getActivity().getApplicationContext();
        // Same application context as above; the header views are inflated with it, not with the
        // activity.
        headcontext = getActivity().getApplicationContext();

        // Root layout must contain R.id.news_list.
        View v = inflater.inflate(R.layout.news_list, container, false);

        // SET HEAD NEWS ADAPTER
        View headView = View.inflate(headcontext, R.layout.head_news_list,
                null);
        // The header view must contain R.id.headnews_listview.
        headListView = (ListView) headView
                .findViewById(R.id.headnews_listview);
        headAdapter = new HeadNewsAdapter(headcontext, headNewsList);
        headListView.setAdapter(headAdapter);
        // Each header row opens the story of its item in headItems.
        headListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
                try {
                    // The target is resolved by name at runtime, so renaming that class only fails
                    // here, caught and logged.
                    Class<?> content = Class
                            .forName("ir.meltelor.ContentNewsFragment");
                    Intent intent = new Intent(getActivity(), content);
                    JSONObject head = headItems.get(position);
                    intent.putExtra("ROTITR", head.getString("rotitr"));
                    intent.putExtra("TITR", head.getString("titr"));
                    intent.putExtra("ID", head.getInt("id"));
                    intent.putExtra("JDATE", head.getString("jdate"));
                    intent.putExtra("LINK", head.getString("link"));
                    intent.putExtra("LEAD", head.getString("lead"));
                    intent.putExtra("IMAGE", head.getString("image"));
                    startActivity(intent);

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // BLOCK PARTS OPTION
        if (!"false".equals(block)) {

            // enabling action bar list navigation
            actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            actionBar.setDisplayShowTitleEnabled(true);

            // Spinner title navigation data
            navSpinner = new ArrayList<SpinnerNavItem>();

            // getting block id and block title
            blocks_count = this.getArguments().getInt("BLOCKS_COUNT");
            // One extra slot because position 0 of the spinner is the all-news entry.
            block_id = new String[blocks_count + 1];
            block_id[0] = "0";
            navSpinner
                    .add(new SpinnerNavItem("تمام اخبار"));
            // Titles and ids share the index j, keeping spinner position j+1 aligned with
            // block_id[j+1].
            for (int j = 0; j < blocks_count; j++) {
                navSpinner
                        .add(new SpinnerNavItem(this.getArguments().getString(
                                "BLOCK_TITLE" + j)));
                block_id[j + 1] = this.getArguments().getString("BLOCK_ID" + j);
            }

            // setting the nav drop down list adapter
            adapter = new TitleNavigationAdapter((ActionBarActivity) getActivity(),
                    navSpinner);
            // Registering the callbacks makes the action bar report a selection; position 0 at
            // first, which firstViewPage ignores.
            actionBar.setListNavigationCallbacks(adapter, this);

        }

        // stack_state becomes 1 after a story is opened; on return the view is rebuilt but no
        // dialog is shown and no request is sent.
        if (stack_state == 0) {
            showPdialog();
        }

        // Create JSON Request for first time of pressing menu item
        // WITHOUT BLOCK PART NEWS AND JUST ALL NEWS
        create_header(this.url_head); // URL FOR HEAD
        // The fragment keeps the same list object, so this adapter sees later clears and additions
        // once notified.
        cAdapter = new CustomListAdapter(context, mNewsList);
        mListView = (ListView) v.findViewById(R.id.news_list);
        // Added before setAdapter so the header is part of the list; this shifts news rows by one.
        mListView.addHeaderView(headView); // set headview
        mListView.setHeaderDividersEnabled(false);
        mListView.setAdapter(null);
        mListView.setAdapter(cAdapter);
        mListView.setOnItemClickListener(this);

        // Requested after the adapter is set so the response always has an adapter to notify.
        create_news(this.url); // URL FOR all news
        main = v;

        return v;
    }
    
    /**
     * 
     * Create Json Request for catch news from server
     * @param url, address link of json web serive
     */
    private void create_news(String url) {

        // Making a request to Web Url
        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e("response", response.toString());
                        // An empty array still clears the list and hides the dialog; error_type is
                        // set but not read in this class.
                        if (response.length() == 0) {
                            error_type = "NO NEWS";
                        }
                        ids = new int[response.length()];
                        jdates = new String[response.length()];
                        link_news = new String[response.length()];
                        images = new String[response.length()];
                        titrs = new String[response.length()];
                        rotitrs = new String[response.length()];
                        leads = new String[response.length()];
                        // The list is replaced, not appended to, so switching blocks shows only
                        // the new block.
                        mNewsList.clear();
                        for (int i = 0; i < response.length(); i++) {
                            // A malformed element is skipped in the list, and the next element takes
                            // its array slots, so index n stays the story of list row n.
                            try {

                                JSONObject obj = response.getJSONObject(i);
                                News news = new News();
                                int row = mNewsList.size();
                                ids[row] = obj.getInt("id");
                                jdates[row] = obj.getString("jdate");
                                link_news[row] = obj.getString("link");
                                images[row] = obj.getString("image");
                                titrs[row] = obj.getString("titr");
                                rotitrs[row] = obj.getString("rotitr");
                                leads[row] = obj.getString("lead");

                                news.setService(PersianReshape.reshape(obj
                                        .getString("service")));
                                news.setJdate(PersianReshape.reshape(obj
                                        .getString("jdate")));
                                if ("null".equals(obj.getString("rotitr")))
                                    news.setRotitr("");
                                else
                                    news.setRotitr(PersianReshape.reshape(obj
                                            .getString("rotitr")));
                                news.setTitr(PersianReshape.reshape(obj
                                        .getString("titr")));
                                // Items with the placeholder path keep no image, leaving the
                                // adapter to handle a missing one.
                                String image = obj.getString("image");
                                // skip the server's placeholder image
                                if (!image.equals(Util.BaseUrl + "/file/file/0"))
                                    news.setImage(obj.getString("image"));
                                mNewsList.add(news);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs even if every element failed to parse.
                        cAdapter.notifyDataSetChanged();
                        // Sets pDialog to null; any later show needs a new dialog, which
                        // onNavigationItemSelected builds.
                        hidePdialog();
                    }
                }, new Response.ErrorListener() {
                    // Network or parse failures leave the list as it was and let the screen go.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hidePdialog();
                    }
                });

        // Adding request to request queue
        if (stack_state == 0)
            AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * Create Json Request for head news
     * @param url_head
     */
    private void create_header(String url_head) {
        // Making a request to Web Url
        JsonArrayRequest head = new JsonArrayRequest(url_head,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e("Response", "" + response.length());
                        // headNewsList is never cleared; each response adds its items to those
                        // already there.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                NewsHead head = new NewsHead();
                                head_id = obj.getInt("id");
                                head_image = obj.getString("image");
                                head_jdate = obj.getString("jdate");
                                head_lead = obj.getString("lead");
                                head_link = obj.getString("link");
                                head_rotitr = obj.getString("rotitr");
                                head_titr = obj.getString("titr");

                                if ("null".equals(obj.getString("rotitr")))
                                    head.setRotitr("");
                                else
                                    head.setRotitr(PersianReshape.reshape(obj
                                            .getString("rotitr")));
                                head.setTitr(PersianReshape.reshape(obj
                                        .getString("titr")));
                                head.setImage(obj.getString("image"));

                                headNewsList.add(head);
                                headItems.add(obj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        headAdapter.notifyDataSetChanged();
                    }

                }, new Response.ErrorListener() {
                    // Failures leave the header list empty and the head_* fields null.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        // Adding request to request queue
        if (stack_state == 0)
            AppController.getInstance().addToRequestQueue(head);
    }

    /**
     * Needs a non-null pDialog; after hidePdialog only a fresh dialog can be shown.
     */
    protected void showPdialog() {

        if (!pDialog.isShowing())
            pDialog.show();

    }

    protected void showBlockPdialog() {
        if (!blockPDialog.isShowing())
            blockPDialog.show();
    }

    /**
     * Nulling the field makes a second call harmless.
     */
    protected void hidePdialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long id) {

        Class<?> content;
        try {
            content = Class.forName("ir.meltelor.ContentNewsFragment");
            Intent intentContent = new Intent(getActivity(), content);
            // Position 0 is the header view, so news row n uses index n-1.
            intentContent.putExtra("ROTITR", rotitrs[position - 1]);
            intentContent.putExtra("TITR", titrs[position - 1]);
            intentContent.putExtra("ID", ids[position - 1]);
            intentContent.putExtra("JDATE", jdates[position - 1]);
            intentContent.putExtra("LINK", link_news[position - 1]);
            intentContent.putExtra("LEAD", leads[position - 1]);
            intentContent.putExtra("IMAGE", images[position - 1]);
            startActivity(intentContent);
            // Marks the page as left, so onCreateView on return skips the dialog and requests.
            stack_state = 1;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle s) {
        // Stored as state + 1 but not read back in this class.
        s.putInt("STAK_STATE", stack_state + 1);

        super.onSaveInstanceState(s);
    }


    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {

    	Log.e("TAG1","ERROR");
        // Instantiate Progress Dialog for loading news from server

        String blockurl;
        // Position 0 is all news; other positions index block_id directly.
        if (itemPosition == 0) {
        	// SHOW ALL NEWS
            if (!firstViewPage) {
                // A picked page is loaded even after a story was opened from this one.
                stack_state = 0;
                // A new dialog is needed because hidePdialog nulled the old one.
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage(PersianReshape
                        .reshape("لطفا منتظر بمانید ... "));
                pDialog.setCancelable(false);
                
                Log.e("TAG2","ERROR");
                showPdialog();
                Log.e("TAG3","ERROR");
                create_news(url);
            }
        } else {

            // The service value is the CAT_ID argument; e.g. spinner position 2 sends
            // box=block_id[2], the second block.
            blockurl = Util.BaseUrl + "/news/GetJson?count=9&service="
                    + cat_id + "&box=" + block_id[itemPosition];

            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(PersianReshape
                    .reshape("لطفا منتظر بمانید ... "));
            pDialog.setCancelable(false);

            if (firstViewPage)
                firstViewPage = false;
            stack_state = 0;
            showPdialog();
            create_news(blockurl);

        }

        // Returns false, so the selection is reported as not handled.
        return false;
    }
}
