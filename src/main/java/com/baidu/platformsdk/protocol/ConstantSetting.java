/*
 * Singleton holding flags the server sends.
 */
package com.baidu.platformsdk.protocol;

import org.json.JSONObject;

/**
 * 握手时服务器下发的开关
 */
public class ConstantSetting {
    private static final ConstantSetting INSTANCE = new ConstantSetting();
    /**
     * volatile so reads on other threads see the latest update.
     */
    private volatile boolean performanceLogEnabled;
    private volatile boolean loginRelayOnDKSDK;

    public static ConstantSetting getInstance() {
        return INSTANCE;
    }

    /**
     * Each flag is true only when its key equals 1. A missing key or any other value turns it off,
     * so each update fully replaces the previous values.
     */
    void update(JSONObject data) {
        performanceLogEnabled = data.optInt("PerformanceLog", 0) == 1;
        loginRelayOnDKSDK = data.optInt("LoginRelayOnDK", 0) == 1;
    }

    public boolean isPerformanceLogEnabled() {
        return performanceLogEnabled;
    }

    public boolean isLoginRelayOnDKSDK() {
        return loginRelayOnDKSDK;
    }
}
