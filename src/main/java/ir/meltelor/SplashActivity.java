package ir.meltelor;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.WindowManager;

public class SplashActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The check runs 1500 ms after creation, so the splash layout is shown first.
		new Handler().postDelayed(new Thread() {
			@Override
			public void run() {
						
				// With a connection the main activity starts and the splash is finished so Back
				// does not return to it. Without one, ErrorPage flagged NO_NET replaces the splash
				// content.
				if(isInternetOn())
				{
					Intent mainMenu = new Intent(SplashActivity.this, Main.class);
					startActivity(mainMenu);
					finish();
				}
				else
				{
					ErrorPage erPage = new ErrorPage();
					Bundle erData = new Bundle();
					erData.putString("NO_NEWS", "FALSE");
					erData.putString("NO_NET", "TRUE");
					erPage.setArguments(erData);
					FragmentManager erFM = getSupportFragmentManager();
					FragmentTransaction erFT = erFM.beginTransaction();
					erFT.replace(R.id.splash_frame, erPage);
					erFT.commit();
				}
			}
		}, 1500);


	}
	


	/**
	 * Types 0 and 1 are ConnectivityManager's mobile and Wi-Fi networks. Either one connected or
	 * connecting counts as online. Every other state leaves check false.
	 */
	protected boolean isInternetOn()
	{
		boolean check=false;
		
		ConnectivityManager connec = (ConnectivityManager) getSystemService(getBaseContext().CONNECTIVITY_SERVICE);
		
		if ( connec.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED || 
				connec.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTING || 
				connec.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTING ||
				connec.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED ) 
		{
		 check=true;
		}		
		else if ( connec.getNetworkInfo(0).getState() == NetworkInfo.State.DISCONNECTED || 
				connec.getNetworkInfo(1).getState() == NetworkInfo.State.DISCONNECTED )
		{
		  check=false;
	    }
		
		return check;

	}
	
}
