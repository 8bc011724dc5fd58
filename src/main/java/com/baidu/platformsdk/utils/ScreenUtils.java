/*
 * Derives layout sizes from display metrics: the long and short screen sides, the account-page
 * content width and the visible window width.
 */
package com.baidu.platformsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import com.baidu.gamesdk.impl.ID;

public class ScreenUtils {

    public static int getLongSide(Context context) {
        return Math.max(DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context));
    }

    public static int getShortSide(Context context) {
        return Math.min(DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context));
    }

    /**
     * 账号页面内容宽度：短边减去两侧边距
     */
    public static int getContentWidth(Context context) {
        int padding = context.getResources().getDimensionPixelSize(ID.getDimen(context, "bdp_account_activity_land_padding"));
        // Short side minus both margins: for example 1080 - 2 * 48 = 984. A large enough margin
        // makes the result zero or negative.
        return getShortSide(context) - 2 * padding;
    }

    /**
     * 窗口可用宽度（不含系统装饰），取不到时为屏幕宽度
     */
    public static int getAvailableWidth(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // An empty visible frame, with zero width, falls back to the screen width.
        return rect.width() > 0 ? rect.width() : DisplayUtils.getScreenWidth(activity);
    }
}
