/*
 * Feeds the action bar's list navigation from a list of SpinnerNavItem. getCount and getItem read
 * the caller's list, and getItemId is just the position. getView inflates a row only when none is
 * offered for reuse, then sets its title after PersianReshape has shaped it.
 */
package ir.meltelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ir.meltelor.PersianReshape;
import ir.meltelor.R;
import ir.meltelor.model.SpinnerNavItem;

import java.util.ArrayList;

/**
 * Adapter for the action bar's list navigation: one reshaped title per SpinnerNavItem; BaseAdapter
 * gives the drop-down the same row.
 */
public class TitleNavigationAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's list itself, not a copy, so the count and the rows follow any later
     * change to it.
     */
    private ArrayList<SpinnerNavItem> spinnerNavItem;

    public TitleNavigationAdapter(Context context, ArrayList<SpinnerNavItem> spinnerNavItem) {
        this.context = context;
        this.spinnerNavItem = spinnerNavItem;
    }

    @Override
    public int getCount() {
        return spinnerNavItem.size();
    }

    @Override
    public Object getItem(int index) {
        return spinnerNavItem.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has txtTitle, so only its text needs resetting. Inflating with
        // attachToRoot false leaves adding the row to the list view.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_title_navigation, parent, false);
        TextView title = (TextView) convertView.findViewById(R.id.txtTitle);
        // Titles are kept unshaped and are shaped on every bind; text that is already shaped would
        // pass through unchanged.
        title.setText(PersianReshape.reshape(spinnerNavItem.get(position).getTitle()));
        return convertView;
    }
}
