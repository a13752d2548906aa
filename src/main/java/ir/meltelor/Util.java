/*
 * Holds the server base address that request URLs start from, and converts dp values to whole
 * pixels for the screen density.
 */
package ir.meltelor;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {
	
	public static String BaseUrl = "http://newsportal.example/";
		
	
	public static int dpToPx(Resources res, int dp) {
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
	                                            res.getDisplayMetrics());
	}
}
