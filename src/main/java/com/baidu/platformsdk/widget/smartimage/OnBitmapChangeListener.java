/*
 * Receives the source whose image changed, called through notifyChanged.
 */
package com.baidu.platformsdk.widget.smartimage;

public interface OnBitmapChangeListener {

    void onBitmapChanged(ImageSource source);

}
