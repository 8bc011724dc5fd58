/*
 * Base for image sources that holds a width, a resource id and one change listener, and leaves the
 * image and its loading to subclasses. notifyChanged passes this source to the listener and does
 * nothing when none is set.
 */
package com.baidu.platformsdk.widget.smartimage;

public abstract class AbstractImageSource implements ImageSource {

    private int width;
    private int resourceId;
    private OnBitmapChangeListener listener;

    public AbstractImageSource(int color, int resourceId) {
        this.width = color;
        this.resourceId = resourceId;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getResourceId() {
        return resourceId;
    }

    @Override
    public void notifyChanged() {
        if(listener != null) {
            listener.onBitmapChanged(this);
        }
    }

    @Override
    public void setOnBitmapChangeListener(OnBitmapChangeListener listener) {
        this.listener = listener;
    }

}
