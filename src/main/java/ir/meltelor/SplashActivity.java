package ir.meltelor;

import android.content.Context;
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

	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The check runs 1500 ms after creation, so the splash layout is shown first.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
						
				// With a connection the main activity starts and the splash is finished so Back
				// does not return to it. Without one, ErrorPage flagged NO_NET replaces the splash
				// content, also when the splash was left and is shown again later.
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
					erFT.commitAllowingStateLoss();
				}
			}
		}, 1500);


	}

	@Override
	protected void onDestroy() {
		// A splash that is closed before the check drops it.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	


	/**
	 * Either the mobile or the Wi-Fi network connected or connecting counts as online. Every other
	 * state, or a device without that network, leaves check false.
	 */
	protected boolean isInternetOn()
	{
		boolean check=false;
		
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if ( state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED || 
				state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING || 
				state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING ||
				state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED ) 
		{
		 check=true;
		}		
		else if ( state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED || 
				state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED )
		{
		  check=false;
	    }
		
		return check;

	}

	/**
	 * The state of one network type; UNKNOWN where the device has no such network, as a Wi-Fi-only
	 * tablet has no mobile one.
	 */
	private static NetworkInfo.State state(ConnectivityManager connec, int type) {
		NetworkInfo info = connec.getNetworkInfo(type);
		return info == null ? NetworkInfo.State.UNKNOWN : info.getState();
	}

}
