/*
 * Forgets the session by nulling ProtocolConfig.cachedToken, which the handshake fills.
 */
package com.baidu.platformsdk.protocol;

import android.content.Context;

public class SessionHelper {

    /**
     * 丢弃当前会话，下次请求前重新握手
     */
    public static void clear(Context context) {
        ProtocolConfig.cachedToken = null;
    }
}
