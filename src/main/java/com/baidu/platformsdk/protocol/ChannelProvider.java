/*
 * Caches the channel id read from ProtocolContext.
 */
package com.baidu.platformsdk.protocol;

import android.content.Context;
import android.text.TextUtils;

/**
 * 渠道号：取初始化时设置的渠道，未设置时为默认渠道
 */
public class ChannelProvider {
    public static final String DEFAULT_CHANNEL = "0";
    private String channel;

    /**
     * Must run before getChannel; otherwise getChannel returns DEFAULT_CHANNEL.
     */
    public void load(Context context) {
        channel = ProtocolContext.getInstance().getChannelId(context);
    }

    public String getChannel(Context context) {
        // Null and empty both fall back to DEFAULT_CHANNEL.
        return TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
    }
}
