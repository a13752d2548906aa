/*
 * Builds a LoadNews fragment from this activity's intent extras and shows it in cat_frame. The
 * URLs, title, block flag, category id and each indexed BLOCK_ID and BLOCK_TITLE are copied into
 * the fragment's arguments under the same keys. The intent must carry extras, because getExtras is
 * dereferenced without a null check.
 */
package ir.meltelor;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

/**
 * 
 * Activity that hosts a LoadNews fragment built from the intent extras
 *
 */
public class NewsActivity extends ActionBarActivity{
	
	// ARRAY BLOCK
	private String[] block_id;
	private String [] block_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_activity);
		
		 // Set Action bar Background Color 
	     getSupportActionBar().setBackgroundDrawable(
	                new ColorDrawable(Color.parseColor("#bf0000")));
		 
		 Bundle extra = this.getIntent().getExtras();
		 LoadNews loadNews = new LoadNews();
		 Bundle data = new Bundle();
		 data.putString("URL_KEY", extra.getString("URL_KEY"));
		 data.putString("URL_HEAD_KEY", extra.getString("URL_HEAD_KEY"));
		 data.putString("NEWS_TITLE", extra.getString("NEWS_TITLE"));
		 data.putString("BLOCKS", extra.getString("BLOCKS"));
		 data.putString("CAT_ID", extra.getString("CAT_ID"));
		 data.putInt("BLOCKS_COUNT",extra.getInt("BLOCKS_COUNT"));
		 // Both arrays are sized by BLOCKS_COUNT. When that key is absent, getInt yields 0, so the
		 // arrays are empty and no block keys are copied.
		 block_id = new String[extra.getInt("BLOCKS_COUNT")];
		 block_title = new String[extra.getInt("BLOCKS_COUNT")];
		 for(int i=0 ; i<extra.getInt("BLOCKS_COUNT");i++)
		 {
			 block_id[i] = extra.getString("BLOCK_ID"+i);
			 block_title[i] = extra.getString("BLOCK_TITLE"+i);
			 data.putString("BLOCK_ID"+i, block_id[i]);
			 data.putString("BLOCK_TITLE"+i, block_title[i]);
		 }
		 Log.e("ERooR", "===");
		 loadNews.setArguments(data);
		 FragmentManager fm = getSupportFragmentManager();
		 FragmentTransaction ft = fm.beginTransaction();
		 // This activity uses its own container, cat_frame, rather than Main's content_frame.
		 ft.replace(R.id.cat_frame,loadNews);
		 ft.commit();
		
	}
}
