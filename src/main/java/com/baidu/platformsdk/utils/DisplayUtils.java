/*
 * Reads sizes and orientation either from the resources' display metrics and configuration or from
 * an Activity's default display, and converts dip to pixels.
 */
package com.baidu.platformsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class DisplayUtils {

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dip at density 1.5 gives
        // 15.0 + 0.5, which truncates to 15, and 11 dip gives 16.5 + 0.5 = 17.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 返回ActivityInfo.SCREEN_ORIENTATION_PORTRAIT(1)或SCREEN_ORIENTATION_LANDSCAPE(0)
     */
    public static int getScreenOrientation(Context context) {
        // Any orientation other than landscape, square and undefined included, is reported as
        // portrait.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Fills fresh metrics from the Activity's default display on each call; the window height
     * getter below works the same way.
     */
    public static int getWindowWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getWindowHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 状态栏高度，取不到时为0
     */
    public static int getBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimen by name; an id of 0 means it is not
        // defined.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 屏幕尺寸类型：Configuration.SCREENLAYOUT_SIZE_*
     */
    public static int getScreenType(Context context) {
        // The mask keeps only the size bits, for example SCREENLAYOUT_SIZE_LARGE, and drops the
        // long and layout-direction flags.
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
}
