/*
 * Stand-in for Tencent MTA's StatService (the analytics SDK is not to be had here).
 * It keeps the events in memory instead of reporting them to Tencent's servers.
 */
package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatService {
    private static final List<String> EVENTS = new ArrayList<>();
    private static boolean started;
    private static Context appContext;

    public static void setContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
        if (appKey == null || appKey.isEmpty()) {
            throw new MtaSDkException("empty app key");
        }
        started = true;
    }

    public static synchronized void trackCustomEvent(Context context, String event, String... args) {
        if (started && appContext != null) {
            EVENTS.add(event + Arrays.toString(args));
        }
    }
}
