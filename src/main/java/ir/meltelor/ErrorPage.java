/*
 * Fragment that shows either a no-news or a no-connection message, chosen from its "NO_NEWS" and
 * "NO_NET" argument strings.
 */
package ir.meltelor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ErrorPage extends Fragment{

	TextView tv_error;
	//This String Determine show none news or NO NET!
	private String TAG_NO_NEWS = "", TAG_NO_NET = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.error_page, container, false);
		TAG_NO_NEWS = getArguments().getString("NO_NEWS");
		TAG_NO_NET = getArguments().getString("NO_NET");
		tv_error = (TextView) v.findViewById(R.id.tv_error_page);
		// Only the exact text "TRUE" counts. NO_NEWS wins when both are set, and neither set also
		// shows the no-news text, so NO_NET alone selects the connection message.
		if("TRUE".equals(TAG_NO_NEWS))
				tv_error.setText(PersianReshape.reshape("خبری یافت نشد "));
		else if("TRUE".equals(TAG_NO_NET))
				tv_error.setText(PersianReshape.reshape("خطا در برقراری اینترنت لطفا از برقراری اینترنت اطمینان حاصل نمایید "));
		else
				tv_error.setText(PersianReshape.reshape("خبری یافت نشد "));
		
		return v;
	}

}
