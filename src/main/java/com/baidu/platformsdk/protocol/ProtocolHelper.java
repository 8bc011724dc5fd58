/*
 * Keeps one process-wide offset between the device clock and the server clock, set from each
 * answer's ServerTime, and applies it to the current time or to an elapsed-realtime stamp.
 */
package com.baidu.platformsdk.protocol;

import android.os.SystemClock;

/**
 * 服务器时间：本地时间加上最近一次应答给出的偏差
 */
public class ProtocolHelper {
    private static final ProtocolHelper INSTANCE = new ProtocolHelper();
    private static volatile long serverTimeOffset;

    public static ProtocolHelper getInstance() {
        return INSTANCE;
    }

    static void syncServerTime(long serverTime) {
        // A zero or negative value, which optLong gives for a missing field, keeps the previous
        // offset.
        if (serverTime > 0) {
            serverTimeOffset = serverTime - System.currentTimeMillis();
        }
    }

    public static long getServerTime() {
        return System.currentTimeMillis() + serverTimeOffset;
    }

    /**
     * 将开机后的时间（SystemClock.elapsedRealtime）换算为服务器时间
     */
    public static long elapsedToWallClock(long elapsed) {
        return getServerTime() - (SystemClock.elapsedRealtime() - elapsed);
    }
}
