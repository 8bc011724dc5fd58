/*
 * An image that can be loaded or cancelled. It exposes a drawable, bitmap, resource id and width,
 * and notifies one change listener.
 */
package com.baidu.platformsdk.widget.smartimage;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ImageSource {

    int getWidth();

    int getResourceId();

    Drawable getDrawable();

    Bitmap getBitmap();

    void load();

    void notifyChanged();

    void setOnBitmapChangeListener(OnBitmapChangeListener listener);

    void cancel();

}
