/*
 * Immutable holder of the channel type to preselect; it is null if constructed with null.
 */
package com.baidu.platformsdk.pay.model;

/**
 * 收银台选项：打开时默认选中的渠道类型
 */
public class PayOptions {
    private final String channelType;

    public PayOptions(String channelType) {
        this.channelType = channelType;
    }

    public String getChannelType() {
        return channelType;
    }
}
