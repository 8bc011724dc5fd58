/*
 * Holds one payment channel as parsed from server JSON: display data, activity mark, priority,
 * single-payment limits, exchange ratio and three status flags. The flags are package-private, so
 * code outside this package reads them through ChannelUtils.
 */
package com.baidu.platformsdk.pay.channel;

import org.json.JSONObject;

/**
 * 收银台的一个支付渠道
 */
public class PayChannel {
    private String name;
    private String type;
    private String channelId;
    private int markType;
    private int priority;
    private String specialOfferDesc;
    private long minAmount;
    private long maxAmount;
    private int ratio;
    private boolean disabled;
    private boolean limited;
    private boolean suspended;

    /**
     * Missing text keys become empty strings and missing numbers become 0, except Ratio, which
     * defaults to 1. Each flag is true only when its key holds exactly 1.
     */
    public static PayChannel fromJson(JSONObject json) {
        PayChannel channel = new PayChannel();
        channel.name = json.optString("Name");
        channel.type = json.optString("Type");
        channel.channelId = json.optString("ChannelId");
        channel.markType = json.optInt("MarkType");
        channel.priority = json.optInt("Priority");
        channel.specialOfferDesc = json.optString("OfferDesc");
        channel.minAmount = json.optLong("Min");
        channel.maxAmount = json.optLong("Max");
        channel.ratio = json.optInt("Ratio", 1);
        channel.disabled = json.optInt("Disabled") == 1;
        channel.limited = json.optInt("Limited") == 1;
        channel.suspended = json.optInt("Suspended") == 1;
        return channel;
    }

    /**
     * 显示名称
     */
    public String getName() {
        return name;
    }

    /**
     * 渠道类型，如QQWalletPay
     */
    public String getType() {
        return type;
    }

    /**
     * 服务器上的渠道编号，下单时使用
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     * 活动标记：1打折，2返利，3推荐，4、99立减
     */
    public int getMarkType() {
        return markType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSpecialOfferDesc() {
        return specialOfferDesc;
    }

    /**
     * 单笔金额下限（分），0为不限
     */
    public long getMinMoney() {
        return minAmount;
    }

    /**
     * 单笔金额上限（分），0为不限
     */
    public long getMaxMoney() {
        return maxAmount;
    }

    /**
     * 每元对应的游戏币数
     */
    public int getRatio() {
        return ratio;
    }

    /**
     * Read through ChannelUtils.isDisabledChannel by code outside this package.
     */
    boolean isDisabled() {
        return disabled;
    }

    boolean isLimited() {
        return limited;
    }

    boolean isSuspended() {
        return suspended;
    }
}
