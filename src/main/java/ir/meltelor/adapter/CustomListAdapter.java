/*
 * Binds a list of News items to rows built from the n_row layout, filling a thumbnail, the
 * service, jdate, rotitr and titr texts, and two fixed labels, each with a font loaded from the
 * app's assets. Thumbnails are fetched by URL through the application-wide Volley ImageLoader
 * obtained from AppController. A null convertView causes a fresh row to be inflated, and a
 * non-null one is reused with every field rewritten. The caller's list is held by reference, so
 * count and items track that list.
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
import ir.meltelor.PersianReshape;
import ir.meltelor.R;
import ir.meltelor.model.News;

import java.util.List;

public class CustomListAdapter extends BaseAdapter {
    private Fragment fragment;
    private Context context;
    private List<News> newsItems;

    Typeface face, face_BZar, face_BZarBD, face_Tahoma, face_TahomaBD;
    private LayoutInflater inflater;
    /**
     * Taken from AppController when the adapter is created; getView asks for it again if this is
     * still null.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public CustomListAdapter(Context context, List<News> newsItems) {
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
        // Ids are plain positions, so they are only stable while the list order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Typefaces are created from asset files on every getView call; face is the Nazanin font,
        // face_Tahoma and face_TahomaBD the regular and bold Tahoma fonts used below.
        face = Typeface.createFromAsset(context.getAssets(), "font/BNazanin.ttf");
        face_BZarBD = Typeface.createFromAsset(context.getAssets(), "font/BZarBd.ttf");
        face_BZar = Typeface.createFromAsset(context.getAssets(), "font/BZar.ttf");
        face_Tahoma = Typeface.createFromAsset(context.getAssets(), "font/tahoma.ttf");
        face_TahomaBD = Typeface.createFromAsset(context.getAssets(), "font/tahomabd.ttf");

        // Without a recycled row the n_row layout is inflated with no parent; a recycled row is
        // reused as is and all its views are reset below.
        if (convertView == null) {
            inflater = (LayoutInflater) context
                    .getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.n_row, null);
        }

        // Guards against the field being null, for example if AppController had no loader when the
        // adapter was constructed.
        if (imageLoader == null) {
            imageLoader = AppController.getInstance().getImageLoader();
        }

        NetworkImageView thumbNail = (NetworkImageView) convertView.findViewById(R.id.thumbnail);
        TextView service = (TextView) convertView.findViewById(R.id.tv_service_t);
        TextView jdate = (TextView) convertView.findViewById(R.id.tv_jd);
        TextView rotitr = (TextView) convertView.findViewById(R.id.tv_ro);
        TextView titr = (TextView) convertView.findViewById(R.id.tv_ti);
        TextView jdate_text = (TextView) convertView.findViewById(R.id.tv_date_news_t);
        TextView categories_text = (TextView) convertView.findViewById(R.id.tv_categorie_text);

        // position must lie in 0 to getCount() - 1, otherwise List.get throws
        // IndexOutOfBoundsException.
        News n = newsItems.get(position);

        // NetworkImageView loads the image at n.getImage() through the shared loader, so a reused
        // row is pointed at the current item's URL.
        thumbNail.setImageUrl(n.getImage(), imageLoader);
        // These two labels are not filled from n: the text already in the view is passed through
        // PersianReshape.reshape and written back, then given its font.
        jdate_text.setText(PersianReshape.reshape(jdate_text.getText().toString()));
        jdate_text.setTypeface(face);
        categories_text.setText(PersianReshape.reshape(categories_text.getText().toString()));
        categories_text.setTypeface(face_Tahoma);
        // Item fields are set plainly, without reshaping; titr alone uses the bold Tahoma face.
        service.setText(n.getService());
        service.setTypeface(face_Tahoma);

        jdate.setText(n.getJdate());
        jdate.setTypeface(face);
        rotitr.setText(n.getRotitr());
        rotitr.setTypeface(face_Tahoma);
        titr.setText(n.getTitr());
        titr.setTypeface(face_TahomaBD);
        return convertView;
    }

}
