/*
 * Sets an Activity's window to MATCH_PARENT in both directions with SOFT_INPUT_ADJUST_RESIZE, so
 * the layout shrinks rather than pans when the keyboard opens.
 */
package com.baidu.platformsdk.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;

public class WindowUtils {

    /**
     * 网页类页面铺满窗口，软键盘弹出时压缩内容
     */
    public static void setupWindow(Activity activity) {
        activity.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
