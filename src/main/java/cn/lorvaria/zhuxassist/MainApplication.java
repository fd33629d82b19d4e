/*
 * Sets up the shared state that other classes reach statically when the process starts: the
 * application itself, one Volley request queue, and an image loader with a small in-memory cache
 * over that queue.
 */
package cn.lorvaria.zhuxassist;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one request queue that every list and search uses, and the picture loader over it.
 */
public class MainApplication extends Application {

	public static RequestQueue queue;
	public static ImageLoader imageLoader;
	/** The running application, for resources where no other context is at hand. */
	public static MainApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned in onCreate, so these fields are null for any code that runs before the
		// application is created.
		instance = this;
		queue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
			// The cache is sized by count, since the default sizeOf counts each bitmap as 1. It
			// holds at most 40 pictures and drops the least recently used first.
			private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);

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
}
