package ir.meltelor;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley request queue and image loader that every screen uses.
 */
public class AppController extends Application {

	public static final String TAG = AppController.class.getSimpleName();

	private static AppController mInstance;
	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set in the application's onCreate, which runs before any activity, so screens never see
		// null here.
		mInstance = this;
	}

	public static synchronized AppController getInstance() {
		return mInstance;
	}

	/**
	 * Built on first use from the application context, so the one queue outlives every activity.
	 */
	private RequestQueue getRequestQueue() {
		if (mRequestQueue == null)
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		return mRequestQueue;
	}

	/**
	 * One loader for the app, so a bitmap fetched for one row is taken from the cache by the next.
	 */
	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
				// Sized in kilobytes: an eighth of the memory this process may take.
				private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
						(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
					@Override
					protected int sizeOf(String url, Bitmap bitmap) {
						// In kilobytes, to match the cache's maximum. For example, a
						// 100-pixel-wide bitmap at 4 bytes a pixel and 50 rows high is 20000
						// bytes, which counts as 19.
						return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
					}
				};

				@Override
				public Bitmap getBitmap(String url) {
					return cache.get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					cache.put(url, bitmap);
				}
			});
		}
		return mImageLoader;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		// Every request carries the same tag, so all of them can be cancelled together through it.
		req.setTag(TAG);
		getRequestQueue().add(req);
	}
}
