/*
 * Shows the about screen: it lays out the about text, colours the action bar red, reshapes the
 * layout's own Persian text with PersianReshape, and sets a Tahoma font taken from the app's
 * assets.
 */
package ir.meltelor;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

/**
 * Activity that shows the about text from its layout.
 */
public class AboutActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#bf0000")));

		TextView about = (TextView) findViewById(R.id.about_text);
		// The layout text is reshaped after inflation. Because shaped text passes through
		// PersianReshape unchanged, shaping it again leaves it the same.
		about.setText(PersianReshape.reshape(about.getText().toString()));
		about.setTypeface(Typeface.createFromAsset(getAssets(), "font/tahoma.ttf"));
	}
}
