/*
 * Loads an installed app's icon by package name and draws it into a bitmap. A static map shared by
 * all instances caches each icon behind a soft reference, so the garbage collector may drop it,
 * and the next call loads it again from the package manager. The one-argument loadBitmap always
 * loads on a miss, while the two-argument form loads only when asked. Orientation has no effect.
 */
package com.baidu.platformsdk.widget.smartimage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public class PackageIconImage implements ImageProvider {
    /**
     * This is a concurrent map because loads run on executor threads as well as the caller's
     * thread. If two threads miss at once, both load the icon, and the later put replaces the
     * earlier one.
     */
    private static ConcurrentHashMap<String, Reference<Bitmap>> iconCache =
            new ConcurrentHashMap<String, Reference<Bitmap>>();

    private String packageName;

    public PackageIconImage(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void setOrientation(int orientation) {

    }

    @Override
    public Bitmap loadBitmap(Context context) {

        Reference<Bitmap> bitmapRef = iconCache.get(packageName);
        Bitmap bitmap = bitmapRef != null ? bitmapRef.get() : null;

        if (bitmap != null) {
            return bitmap;
        } else {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(packageName, 0);
                Drawable appIcon = info.applicationInfo.loadIcon(pm);
                bitmap = drawableToBitmap(appIcon);

                iconCache.put(packageName, new SoftReference<Bitmap>(bitmap));
                return bitmap;
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }

	@Override
	public Bitmap loadBitmap(Context context, boolean downloadIfNecessary) {
        Reference<Bitmap> bitmapRef = iconCache.get(packageName);
        Bitmap bitmap = bitmapRef != null ? bitmapRef.get() : null;

        if (bitmap != null) {
            return bitmap;
        }
        
        // In cache-only mode, a missing or cleared entry returns null without touching the package
        // manager.
        if (!downloadIfNecessary)
            return null;

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            Drawable appIcon = info.applicationInfo.loadIcon(pm);
            bitmap = drawableToBitmap(appIcon);

            iconCache.put(packageName, new SoftReference<Bitmap>(bitmap));
            return bitmap;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
	}

    private Bitmap drawableToBitmap(Drawable drawable) {
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        Bitmap bitmap = null;
        // A drawable that is not fully opaque gets a 32-bit ARGB bitmap so its alpha is kept.
        // Opaque drawables use 16-bit RGB_565, which halves the memory.
        Bitmap.Config config = (drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        bitmap = Bitmap.createBitmap(intrinsicWidth * 1, intrinsicHeight * 1, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intrinsicWidth * 1, intrinsicHeight * 1);
        drawable.draw(canvas);
        return bitmap;
    }
    
}
