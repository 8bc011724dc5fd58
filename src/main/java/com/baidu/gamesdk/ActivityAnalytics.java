/*
 * Keeps the activity passed in. On each resume and pause it reads the app key from the SDKContext
 * singleton and does not use the value.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.content.Context;

import com.baidu.gamesdk.impl.SDKContext;

/**
 * 处理使用盒子游戏内的Tongji功能处理Class
 *
 * @category SDK/Tongji
 */
public final class ActivityAnalytics {

    private Context context = null;

    /**
     * @param activity
     */
    public ActivityAnalytics(Activity activity) {
        context = activity;
    }

    /**
     * onResume()即时调用
     */
    public void onResume() {
        SDKContext.getInstance().getAppKey();
    }

    /**
     * onPause()即时调用
     */
    public void onPause() {
        SDKContext.getInstance().getAppKey();
    }
}
