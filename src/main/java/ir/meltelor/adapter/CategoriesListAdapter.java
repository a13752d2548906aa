/*
 * Adapts a list of Categories into list-view rows: each row is the categorie_row layout, and its
 * title text view shows the category's title in the bold Tahoma font loaded from the app's assets.
 * The adapter keeps the caller's list reference rather than a copy, so getCount and getItem follow
 * whatever that list holds. Rows handed back by the list view are reused rather than inflated
 * again.
 */
package ir.meltelor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ir.meltelor.R;
import ir.meltelor.model.Categories;

import java.util.List;

public class CategoriesListAdapter extends BaseAdapter {
    private Context context;
    private List<Categories> newsItems;
    Typeface face,face_BZar,face_BZarBD,face_Tahoma,face_TahomaBD;
    private LayoutInflater inflater;

    public CategoriesListAdapter(Context context, List<Categories> newsItems) {
        this.context = context;
        // The reference is stored as given, so a later change to this list shows up only after the
        // owning view is told to refresh.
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
        // The id is just the position, so the same category gets a different id if the list order
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // All five typefaces are created from the asset files on each getView call, before the row
        // is bound.
        face = Typeface.createFromAsset(context.getAssets() , "font/BNazanin.ttf");
        face_BZarBD = Typeface.createFromAsset(context.getAssets() , "font/BZarBd.ttf");
        face_BZar= Typeface.createFromAsset(context.getAssets() , "font/BZar.ttf");
        face_Tahoma= Typeface.createFromAsset(context.getAssets() , "font/tahoma.ttf");
        face_TahomaBD= Typeface.createFromAsset(context.getAssets() , "font/tahomabd.ttf");

        // A null convertView means the list has no recycled row to offer, so a new one is
        // inflated; otherwise the given row is reused and only its text and font are overwritten
        // below.
        if (convertView == null) {
            inflater = (LayoutInflater) context
                    .getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.categorie_row, null);
        }
        TextView title = (TextView) convertView
                .findViewById(R.id.categorie_title_name);

        // getting category data for the row
        Categories cat = newsItems.get(position);
        // position is expected to be within 0 to getCount() - 1; List.get throws
        // IndexOutOfBoundsException outside that range.
        title.setText(cat.getTitle());
        title.setTypeface(face_TahomaBD);
        return convertView;
    }

}
