/*
 * Stand-in for the cloud-game operation SDK's entry (the SDK is not to be had here).
 * This host is not a cloud phone, and it has no cloud payment page to open.
 */
package com.baidu.operationsdk;

import android.content.Context;

public class BDGameSDK {
    private static BDGameSDK instance;

    public static synchronized BDGameSDK getInstance(Context context) {
        if (instance == null) {
            instance = new BDGameSDK();
        }
        return instance;
    }

    public boolean isCloudPhoneEnvironment() {
        return false;
    }

    public boolean launchPaymentPage(String orderId, String productName, String payInfo) {
        return false;
    }
}
