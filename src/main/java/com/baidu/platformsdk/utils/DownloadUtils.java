/*
 * Hands a URL to whichever app handles ACTION_VIEW, and logs a warning instead of failing when
 * none does.
 */
package com.baidu.platformsdk.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DownloadUtils {

    /**
     * 交给系统浏览器下载
     */
    public static void download(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity context, such as the application, start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.warn("DownloadUtils", "no app for " + url);
        }
    }
}
