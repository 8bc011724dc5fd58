/*
 * Stand-in for the MSA OAID SDK's native loader (the SDK is not to be had here).
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    private static Context context;

    public static void InitEntry(Context ctx) {
        context = ctx.getApplicationContext();
    }

    static boolean isLoaded() {
        return context != null;
    }
}
