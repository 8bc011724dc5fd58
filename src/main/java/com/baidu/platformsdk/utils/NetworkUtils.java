/*
 * Checks the active network's state and type through ConnectivityManager, and looks for an su
 * binary in three system directories.
 */
package com.baidu.platformsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // No ConnectivityManager or no active network counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Only the type is checked, so a Wi-Fi network that is still connecting returns true.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 系统目录下存在su即视为已root
     */
    public static boolean isRoot() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            // Only checks that the file exists, not that it can run.
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
