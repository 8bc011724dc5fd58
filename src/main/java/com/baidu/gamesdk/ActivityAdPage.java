/*
 * Links an ad view to the host activity's lifecycle. onStop notes when the app has left the
 * foreground. The next onResume makes one page listener and passes it to DkPlatform.pause. That
 * listener's onComplete then reports to the caller's Listener. Cleanup runs once, from onPause
 * while finishing or from onDestroy.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.content.Context;

import com.bridetra.platform.DkPageCallbackListener;
import com.bridetra.platform.DkPlatform;

/**
 * 处理登录界面自由展现View 逻辑Class
 *
 * @category SDK
 */
public final class ActivityAdPage {

    /**
     * 自由展现View关闭 监听器
     *
     * @category Callback
     */
    public interface Listener {

        /**
         * 自由展现View 关闭 Callback
         */
        void onClose();
    }

    private Listener listener = null;
    private Context context = null;

    /**
     * Starts true, so onResume does nothing until onStop has seen the app in the background.
     */
    private boolean isAppForeground = true;
    private boolean destroyed = false;
    private DkPageCallbackListener.AdPageListener pageListener;

    /**
     * @param activity
     * @param adviewListener
     */
    public ActivityAdPage(Activity activity, Listener adviewListener) {
        this.listener = adviewListener;
        context = activity;
    }

    /**
     * onResume()即时调用
     */
    public void onResume() {
        if (!isAppForeground) {
            if (pageListener == null) {
                // Made lazily and reused each later time the app comes back to the foreground.
                pageListener = new DKAdPageListener(context);
            }
            DkPlatform.pause(pageListener);
            isAppForeground = true;
        }

    }

    /**
     * onStop()即时调用
     */
    public void onStop() {
        //host is invisible
        if (!DkPlatform.isAppOnForeground(context)) {
            isAppForeground = false;
        }
    }

    /**
     * onPause()即时调用
     */
    public void onPause() {
        if (((Activity) context).isFinishing()) {
            cleanUp();
        }
    }

    /**
     * onDestroy()即时调用
     */
    public void onDestroy() {
        cleanUp();
    }

    private void cleanUp() {
        // The flag keeps cleanup to one run even when both onPause and onDestroy reach it.
        // closeAdView is skipped if no page listener was ever made.
        if (!destroyed) {
            destroyed = true;

            if (pageListener != null) {
                DkPlatform.closeAdView(pageListener);
            }
        }
    }

    private class DKAdPageListener extends DkPageCallbackListener.AdPageListener {

        public DKAdPageListener(Context context) {
            super(context);
        }

        @Override
        public void onComplete() {
            if (listener != null)
                listener.onClose();
        }
    }
}
