/*
 * Binds a list of NewsHead items to rows from the head_news_row layout, each showing an image
 * loaded by URL and the item's rotitr and titr texts in the bold BZar font from assets. Images go
 * through the shared Volley ImageLoader obtained from AppController, which getView fetches again
 * if the field is null. The caller's list is held by reference, so getCount and getItem reflect it
 * directly. A null convertView leads to inflating a new row; otherwise the list's recycled row is
 * rebound.
 */
package ir.meltelor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import ir.meltelor.AppController;
import ir.meltelor.R;
import ir.meltelor.model.NewsHead;

import java.util.List;

public class HeadNewsAdapter extends BaseAdapter {
    private Fragment fragment;
    private Context context;
    private List<NewsHead> newsItems;

    Typeface face, face_BZarBD;
    private LayoutInflater inflater;
    /**
     * Obtained once at construction from the application-wide AppController instance.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public HeadNewsAdapter(Context context, List<NewsHead> newsItems) {
        this.context = context;
        this.newsItems = newsItems;
    }

    @Override
    public int getCount() {
        return newsItems.size();
    }

    @Override
    public Object getItem(int location) {
        return newsItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions, so an item's id changes if it moves in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Both typefaces are created from asset files each time a row is bound.
        face = Typeface.createFromAsset(context.getAssets(), "font/BNazanin.ttf");
        face_BZarBD = Typeface.createFromAsset(context.getAssets(), "font/BZarBd.ttf");

        // With no recycled row the head_news_row layout is inflated without a parent; a recycled
        // one keeps its views and gets new content below.
        if (convertView == null) {
            inflater = (LayoutInflater) context
                    .getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.head_news_row, null);
        }

        // Fetches the loader again in case it was null when the adapter was built.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        NetworkImageView thumbNail = (NetworkImageView) convertView
                .findViewById(R.id.image_head);
        TextView rotitr = (TextView) convertView.findViewById(R.id.tv_head_rotitr);
        TextView titr = (TextView) convertView.findViewById(R.id.tv_head_titr);

        // position must be within 0 to getCount() - 1; List.get throws IndexOutOfBoundsException
        // beyond that.
        NewsHead n = newsItems.get(position);
        // thumbnail image
        thumbNail.setImageUrl(n.getImage(), imageLoader);
        // TextViews
        rotitr.setText(n.getRotitr());
        // rotitr and titr both use the bold BZar face.
        rotitr.setTypeface(face_BZarBD);
        titr.setText(n.getTitr());
        titr.setTypeface(face_BZarBD);
        return convertView;
    }

}
