/*
 * Stand-in for Baidu's CUID library (not to be had here). The CUID is a stable per-install id:
 * here a random one, kept in the app's preferences.
 */
package com.baidu.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CommonParam {

    public static String getCUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("bdcuid", Context.MODE_PRIVATE);
        String cuid = prefs.getString("cuid", null);
        if (cuid == null) {
            cuid = UUID.randomUUID().toString().replace("-", "").toUpperCase() + "|0";
            prefs.edit().putString("cuid", cuid).apply();
        }
        return cuid;
    }
}
