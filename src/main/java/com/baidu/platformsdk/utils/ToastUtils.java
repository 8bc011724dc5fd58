/*
 * Shows a short toast through the application context, skipping a null context and null or empty
 * text.
 */
package com.baidu.platformsdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    /**
     * 空文本不提示
     */
    public static void show(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Must run on a thread with a Looper, normally the main thread.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
