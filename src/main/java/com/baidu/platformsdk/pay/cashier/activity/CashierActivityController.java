/*
 * Loads marketing activity settings for the cashier and applies them to the payment channel list
 * it is given. apply hands off to loadConfig, which runs the loader asynchronously. When the
 * result arrives, the stored prior-channel flag is first reset to false. Any type "1" item sets it
 * back to true, and each type "2" item that is within its time window raises the matching channels
 * to priority 99. The flag lives in PlatformPrefs, so isActivityEnabled reports the outcome of the
 * latest load until the next one, and the callback gets 0 on success or Integer.MIN_VALUE
 * otherwise.
 */
package com.baidu.platformsdk.pay.cashier.activity;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.UICallback;
import com.baidu.platformsdk.pay.cashier.PaymodeViewControllerDispatcher;
import com.baidu.platformsdk.pay.cashier.activity.config.ActivityConfigItem;
import com.baidu.platformsdk.pay.cashier.activity.config.ActivityConfigLoader;
import com.baidu.platformsdk.pay.cashier.activity.config.ActivityConfigResponse;
import com.baidu.platformsdk.pay.cashier.activity.config.ChannelPriorityList;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.protocol.ProtocolHelper;
import com.baidu.platformsdk.utils.DateFormatUtils;
import com.baidu.platformsdk.utils.PlatformPrefs;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 加载活动配置，并配置收银台内使用
 */
public class CashierActivityController {
    /** 营销项配置类型-是否开启优先显示控制开关 */
    private static final String TYPE_SHOW_FLAG = "1";
    /** 营销项配置类型-优先显示支付方式 */
    private static final String TYPE_PRIORITY = "2";
    /** 营销活动开始结束时间缺省时与服务器当前时间的差 */
    private static final long TIME_OFFSET_MS = 1112096768L;
    /** 营销活动时间格式化格式 */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** 营销活动配置加载类 */
    private ActivityConfigLoader configLoader = new ActivityConfigLoader();


    /**
     * 在收银台内使用，调用activity配置给收银台付款方式列表调取优先级
     *
     * @param dispatcher                  分发
     * @param uiChannels                  支付方式列表
     * @param dataCallback                界面响应回调
     */
    public void apply(PaymodeViewControllerDispatcher dispatcher, List<PayChannel> uiChannels, ICallback<?> dataCallback) {
        // 对通道进行处理(置顶支付通道)
        loadConfig(uiChannels, dispatcher, dataCallback);
    }

    /**
     * 加载营销配置，根据配置设置优先通道开关和支付方式优先级
     *
     * @param uiChannels                 支付方式列表
     * @param payCallback                界面响应回调
     */
    private void loadConfig(List<PayChannel> uiChannels, final PaymodeViewControllerDispatcher dispatcher, final ICallback<?> payCallback) {
        // A null or empty channel list has nothing to reorder, so the config is never requested
        // and the caller is told Integer.MIN_VALUE at once.
        if (null == uiChannels || uiChannels.isEmpty()) {
            if (payCallback != null) {
                UICallback.wrap(payCallback).onCallback(Integer.MIN_VALUE, null, null);
            }
            return;
        }

        configLoader.load(dispatcher.getContext(), new ICallback<ActivityConfigResponse>() {
            @Override
            public void onCallback(final int code, final String msg, final ActivityConfigResponse response) {
                // Clearing the flag first means a flag saved by an earlier load does not survive a
                // failed load or a response without a type "1" item.
                applyFlag(dispatcher.getContext(), false);
                if (code == 0 && (response != null) && (response.getItems() != null)) {
                    // Items are handled in response order; several type "2" items each raise their
                    // own channels, and a channel named twice simply stays at 99.
                    for (ActivityConfigItem item : response.getItems()) {
                        if (item.getType().equals(TYPE_SHOW_FLAG)) {
                            applyFlag(dispatcher.getContext(), true);
                        } else if (item.getType().equals(TYPE_PRIORITY)) {
                            applyChannelPriority(dispatcher, item, uiChannels);
                        }
                    }

                    if (payCallback != null) {
                        UICallback.wrap(payCallback).onCallback(0, null, null);
                    }
                } else {
                    if (payCallback != null) {
                        UICallback.wrap(payCallback).onCallback(Integer.MIN_VALUE, null, null);
                    }
                }
            }
        });
    }

    /**
     * 活动是否命中，则保存到本地key-value
     *
     * @param context 上下文
     * @param flag true表示真，false表示假
     */
    private void applyFlag(Context context, boolean flag) {
        PlatformPrefs.setOpenPriorChannel(context, flag);
    }

    /**
     * 充值活动是否开启判断
     *
     * @param context 上下文
     * @return true表示真，false表示假
     */
    public static boolean isActivityEnabled(Context context) {
        return PlatformPrefs.isOpenPriorChannel(context);
    }

    /**
     * 活动在有效期内时，将配置中列出的支付方式优先级设为99
     *
     * @param dispatcher 分发
     */
    private void applyChannelPriority(PaymodeViewControllerDispatcher dispatcher, ActivityConfigItem item, List<PayChannel> uiChannels) {
        // Null items and items outside their time window leave every channel unchanged.
        if (item == null || !isInTimeRange(item)) {
            return;
        }

        String json = item.getConfigJson();
        if (json == null || JSONObject.NULL.equals(json)) {
            return;
        }

        ChannelPriorityList list = new ChannelPriorityList(json);

        if (list.getChannels() == null || list.getChannels().isEmpty()) {
            return;
        }

        // Names are compared exactly and case-sensitively, listed names with no matching channel
        // are skipped, and the PayChannel objects are changed in place, so the caller's list
        // carries the new priorities.
        for (String channelName : list.getChannels()) {
            for (PayChannel channel : uiChannels) {
                if (channelName.equals(channel.getName()) ) {
                    channel.setPriority(99);
                }
            }
        }
    }

    /**
     * 营销项在时间范围内
     *
     * @param item 营销活动配置变量
     * @return true表示真，false表示假
     */
    private boolean isInTimeRange(ActivityConfigItem item) {
        // Items without a time limit always count as in range.
        if (!item.isTimeLimited()) {
            return true;
        }

        // A missing start is filled with server time minus TIME_OFFSET_MS and a missing end with
        // server time plus it, and both are written back into the item, so a later check on the
        // same item reuses them.
        if (TextUtils.isEmpty(item.getStartTime())) {
            item.setStartTime(DateFormatUtils.formatTime(DateFormatUtils.toDate(ProtocolHelper.getServerTime() - TIME_OFFSET_MS), DATE_FORMAT));
        }

        if (TextUtils.isEmpty(item.getEndTime())) {
            item.setEndTime(DateFormatUtils.formatTime(DateFormatUtils.toDate(ProtocolHelper.getServerTime() + TIME_OFFSET_MS), DATE_FORMAT));
        }

        Date start = DateFormatUtils.parseTime(item.getStartTime(), DATE_FORMAT);
        Date end = DateFormatUtils.parseTime(item.getEndTime(), DATE_FORMAT);
        // The defaults come from server time but the comparison uses the device clock, and both
        // bounds are exclusive, so a current time equal to start or end is out of range.
        Date now = new Date();
        return now.after(start) && now.before(end);
    }
}
