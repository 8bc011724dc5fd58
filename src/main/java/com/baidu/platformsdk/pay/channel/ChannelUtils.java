/*
 * Loads the channel list from the server and provides static checks on a PayChannel's status flags
 * and single-payment limits, which cashier code combines to decide whether a channel can take a
 * given amount.
 */
package com.baidu.platformsdk.pay.channel;

import android.content.Context;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.action.ActionHelper;
import com.baidu.platformsdk.protocol.ProtocolTag;

import org.json.JSONObject;

/**
 * 支付渠道的加载与可用规则
 */
public class ChannelUtils {

    public static void loadChannels(Context context, final ICallback<ChannelListResult> callback) {
        ActionHelper.send(context, ProtocolTag.CMD_CHANNEL_LIST, null, new ICallback<JSONObject>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, JSONObject data) {
                // Non-zero result codes pass through with null data; only code 0 is parsed.
                callback.onCallback(resultCode, resultDesc, resultCode == 0 ? ChannelListResult.fromJson(data) : null);
            }
        });
    }

    /**
     * 被禁用的渠道不能用于游戏订单
     */
    public static boolean isDisabledChannel(Context context, PayChannel channel) {
        return channel.isDisabled();
    }

    /**
     * 渠道未暂停且金额在单笔限额内
     */
    public static boolean isChannelAvailable(Context context, PayChannel channel, long amount) {
        // The disabled and limited flags are not part of this check; callers test them separately.
        return !channel.isSuspended() && checkChannelAmount(context, channel, amount);
    }

    public static boolean checkChannelAmount(Context context, PayChannel channel, long amount) {
        // A limit of zero or below means no bound on that side. For example, min 100 with max 0
        // accepts 600 and rejects 50, and min 0 with max 50000 rejects 60000.
        return (channel.getMinMoney() <= 0 || amount >= channel.getMinMoney())
                && (channel.getMaxMoney() <= 0 || amount <= channel.getMaxMoney());
    }

    /**
     * 被禁用的渠道仍可用于限额内的充值
     */
    public static boolean checkDisabledChannelAmount(Context context, PayChannel channel, long amount) {
        // Applies only the amount limits, the same test as checkChannelAmount, and ignores the
        // suspended flag.
        return checkChannelAmount(context, channel, amount);
    }

    public static boolean isLimitedChannel(Context context, PayChannel channel) {
        return channel.isLimited();
    }

    public static boolean isSuspendedChannel(Context context, PayChannel channel) {
        return channel.isSuspended();
    }
}
