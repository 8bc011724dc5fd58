/*
 * Keeps decoded bitmaps keyed by URL at two levels: weak references in a concurrent map in memory,
 * and one file per key in a cache directory. Reads check memory first, then disk; a bitmap loaded
 * from disk is turned by adjustOrientation and then put in memory. Writes reach memory at once and
 * disk later on the shared executor. Both levels use the key from toCacheKey, and disk steps are
 * skipped when the directory could not be made.
 */
package com.baidu.platformsdk.widget.smartimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;

import com.baidu.platformsdk.utils.ExecutorUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class SmartImageCache
{

	/**
	 * Files larger than this, 20480 bytes, make loadFromDisk pause 100 ms before decoding.
	 */
	private static final int LARGE_FILE_BYTES = 5 * 4 * 1024;

	private int cacheCapacity;

	private static final String CACHE_DIR_SUFFIX = "/web_image_cache/";

	private File cacheDir;
	private String cachePath;

	/**
	 * False when the directory still does not exist after mkdirs; cachePath then stays null and
	 * disk reads and writes are skipped.
	 */
	private boolean cacheAvailable = false;

	/**
	 * Values are weak references, so the collector may clear a bitmap at any time; getFromMemory
	 * drops such cleared entries when it finds them.
	 */
	private ConcurrentHashMap<String, Reference<Bitmap>> memoryCache = new ConcurrentHashMap<String, Reference<Bitmap>>();

	private ExecutorService executor;

	public SmartImageCache(Context context)
	{

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			File externalDir = Environment.getExternalStorageDirectory();
			cacheDir = new File(externalDir, "com.baidu.plaformsdk" + CACHE_DIR_SUFFIX);
		}
		else {
			cacheDir = context.getCacheDir();
		}

		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		cacheAvailable = cacheDir.exists();
		if (cacheAvailable) {
			cachePath = cacheDir.getAbsolutePath();
		}

		executor = ExecutorUtils.getExecutorService();

		initCache(context);

		if (isTargetScreen(context)) {
			cacheCapacity = 40;
		}
		else {
			cacheCapacity = 80;
		}

	}

	private static boolean isTargetScreen(Context context)
	{
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		// Either way round of a roughly 480x320 screen counts, e.g. width 470 and height 330 is
		// true, while 800x480 is false.
		return (isNear(height, 320) && isNear(width, 480))
				|| (isNear(height, 480) && isNear(width, 320));
	}

	private static boolean isNear(int actual, int target)
	{
		return actual <= target + 20 && actual >= target - 20;
	}

	private void initCache(Context context)
	{
	}

	public Bitmap getBitmap(String url, int orientation)
	{
		return fetchBitmap(url, true, orientation);
	}

	/**
	 * Memory is always checked; with reuse false a miss returns null without touching disk. A disk
	 * hit is rotated before caching, so memory holds the turned copy.
	 */
	public Bitmap fetchBitmap(String url, boolean reuse, int orientation)
	{
		Bitmap bitmap = getFromMemory(url);

		if (reuse && bitmap == null) {
			try {
				bitmap = loadFromDisk(url);
			}
			catch (OutOfMemoryError e) {
				evictAll();
				System.gc();
			}
			bitmap = adjustOrientation(bitmap, orientation);
			if (bitmap != null) {
				putInMemory(url, bitmap);
			}
		}

		return bitmap;
	}

	public void put(String url, Bitmap bitmap)
	{
		putInMemory(url, bitmap);
		saveToDisk(url, bitmap);
	}

	public void remove(String url)
	{
		if (url != null) {

			memoryCache.remove(toCacheKey(url));
			File file = new File(cachePath, toCacheKey(url));
			if (file.exists() && file.isFile()) {
				file.delete();
			}

		}
	}

	/**
	 * Deletes only plain files directly inside the cache directory. Without external storage that
	 * is the app's own cache directory, so its other files go too.
	 */
	public void clear()
	{
		memoryCache.clear();
		File file = new File(cachePath);
		if (file.exists() && file.isDirectory()) {
			File[] cacheFiles = file.listFiles();
			if (cacheFiles != null) {
				for (File cache : cacheFiles) {
					if (cache.exists() && cache.isFile()) {
						cache.delete();
					}
				}
			}
		}
	}

	private void putInMemory(String url, Bitmap bitmap)
	{
		memoryCache.put(toCacheKey(url), new WeakReference<Bitmap>(bitmap));
	}

	private void saveToDisk(final String key, final Bitmap bitmap)
	{
		Runnable save = new Runnable() {
			@Override
			public void run()
			{
				// Checked when the task runs, because the bitmap may be recycled after saveToDisk
				// was called.
				if (!bitmap.isRecycled() && cacheAvailable) {
					BufferedOutputStream os = null;
					try {
						os = new BufferedOutputStream(new FileOutputStream(new File(
								cachePath, toCacheKey(key))), 2048);
						// The format follows the raw URL, not the cache key: only URLs ending in
						// .jpg become JPEG, all others PNG, both at quality 100.
						if (key.endsWith(".jpg")) {
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
						}
						else {
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
						}

					}
					catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					finally {
						if (os != null) {
							try {
								os.flush();
								os.close();
							}
							catch (IOException e) {
							}
						}
					}
				}
			}
		};

		executor.execute(save);
	}

	private Bitmap getFromMemory(String url)
	{
		Bitmap bitmap = null;

		String cacheKey = toCacheKey(url);
		Reference<Bitmap> bitmapReference = memoryCache.get(cacheKey);
		if (bitmapReference != null) {
			bitmap = bitmapReference.get();
			if (bitmap == null) {
				memoryCache.remove(cacheKey);
			}
		}

		return bitmap;
	}

	private Bitmap loadFromDisk(String url)
	{
		if (cacheAvailable) {
			Bitmap bitmap = null;
			String filePath = getFilePath(url);
			File file = new File(filePath);
			if (file.exists()) {

				if (file.length() > LARGE_FILE_BYTES) {
					try {
						Thread.sleep(100);
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				bitmap = BitmapFactory.decodeFile(filePath);
			}

			return bitmap;
		}

		return null;
	}

	private String getFilePath(String url)
	{
		return cachePath + "/" + toCacheKey(url);
	}

	private String toCacheKey(String url)
	{
		if (url == null) {
			throw new RuntimeException("Null url passed in");
		}
		else {
			url = url.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
		}
		return url;
	}

	/**
	 * Turns 90 degrees clockwise only when the shape disagrees with the orientation: 0 leaves it,
	 * 1 keeps tall images, 2 keeps wide ones. E.g. 200x100 with orientation 1 becomes 100x200.
	 * After a successful turn the input is recycled, so callers must use only the returned bitmap.
	 */
	public static Bitmap adjustOrientation(Bitmap bitmap, int orientation)
	{

		if (bitmap == null) {
			return bitmap;
		}

		if (orientation == 0) {
			return bitmap;
		}

		int width = bitmap.getWidth(), height = bitmap.getHeight();
		if (width == height
				|| (width > height && orientation == 2)
				|| (width < height && orientation == 1)) {
			return bitmap;
		}

		Matrix mat = new Matrix();
		mat.reset();
		mat.setRotate(90);

		Bitmap bitmapRotated = null;
		try {
			bitmapRotated = Bitmap
					.createBitmap(bitmap, 0, 0, width, height, mat, true);
		}
		catch (OutOfMemoryError e) {
			// Without memory for the turn the image is kept as it is.
			return bitmap;
		}

		bitmap.recycle();
		bitmap = bitmapRotated;

		return bitmap;
	}

	public void removeAsync(final String url)
	{
		executor.execute(new Runnable() {
			@Override
			public void run()
			{
				removeAndRecycle(url);
			}
		});
	}

	private void removeAndRecycle(String url)
	{
		Bitmap bm = null;

		String cacheKey = toCacheKey(url);
		Reference<Bitmap> bitmapReference = memoryCache.remove(cacheKey);
		if (bitmapReference != null) {
			bm = bitmapReference.get();
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
			}
		}

	}

	/**
	 * Clears memory only; disk files stay and later fetches reload from them.
	 */
	public void evictAll()
	{
		cacheCapacity = memoryCache.size() - 1;
		memoryCache.clear();
	}

}
