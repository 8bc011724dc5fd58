/*
 * Stand-in for the DK platform SDK's broadcast helper: it keeps the application for the SDK's
 * in-app broadcasts.
 */
package com.bridetra.platform.download.utils;

import android.app.Application;

public class BroadcastHolder {
    private static final BroadcastHolder INSTANCE = new BroadcastHolder();
    private Application application;

    public static BroadcastHolder getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
