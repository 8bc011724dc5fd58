/*
 * Supplies bitmaps to SmartImageView. Passing false to loadBitmap asks only for an already cached
 * bitmap.
 */
package com.baidu.platformsdk.widget.smartimage;

import android.content.Context;
import android.graphics.Bitmap;

public interface ImageProvider {

    public void setOrientation(int orientation);
    public Bitmap loadBitmap(Context context);
    public Bitmap loadBitmap(Context context, boolean downloadIfNecessary);

}
