/*
 * Wraps an ICallback so the delegate always runs on the main thread: calls already on the main
 * looper run inline, and calls from other threads are posted to a main-thread Handler. With a null
 * delegate every call does nothing, and exceptions thrown by the delegate are printed rather than
 * passed on.
 */
package com.baidu.platformsdk;

import android.os.Handler;
import android.os.Looper;

public class UICallback<T> implements ICallback<T> {

    private ICallback<T> delegate;

    public static <T> UICallback<T> wrap(ICallback<T> delegate) {
        return new UICallback<T>(delegate);
    }

    public UICallback(ICallback<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCallback(final int resultCode, final String resultDesc, final T extraData) {
        if (delegate != null) {


            // Off the main thread, this call returns before the delegate has run, so callers
            // cannot rely on its effects right afterwards.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                postCallback(resultCode, resultDesc, extraData);
            } else {
                try {
                    delegate.onCallback(resultCode, resultDesc, extraData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void postCallback(final int resultCode, final String resultDesc, final T extraData) {
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            public void run() {
                try {
                    delegate.onCallback(resultCode, resultDesc, extraData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
