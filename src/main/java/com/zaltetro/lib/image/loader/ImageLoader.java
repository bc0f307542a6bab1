package com.zaltetro.lib.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.zaltetro.lib.utils.KFNetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures of the chat: an http(s) address is fetched once into the cache folder, a local
 * path is read as it is. Decoding runs on a worker thread; recent bitmaps stay in memory.
 */
public class ImageLoader {

	private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(40);
	private static final ExecutorService workers = Executors.newFixedThreadPool(2);
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = context.getCacheDir();
	}

	/**
	 * A null url shows nothing. thumbnail scales the picture down to about 240 pixels. When the
	 * view was given another url meanwhile, the late picture is dropped.
	 */
	public void DisplayImage(final String url, final ImageView imageView, final boolean thumbnail) {
		if (url == null) {
			return;
		}
		imageView.setTag(url);
		Bitmap cached = memory.get(url + thumbnail);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		workers.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(url, thumbnail);
				if (bitmap != null) {
					memory.put(url + thumbnail, bitmap);
					handler.post(new Runnable() {
						public void run() {
							if (url.equals(imageView.getTag())) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				}
			}
		});
	}

	private Bitmap load(String url, boolean thumbnail) {
		String path = url;
		if (url.startsWith("http")) {
			File file = new File(cacheDir, "kf_" + Integer.toHexString(url.hashCode()));
			try {
				if (!file.exists()) {
					KFNetworkUtils.download(url, file.getPath());
				}
			} catch (IOException e) {
				return null;
			}
			path = file.getPath();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = thumbnail ? Math.max(1, Math.max(options.outWidth, options.outHeight) / 240) : 1;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
