/*
 * Holds the channel state behind the cashier. It loads the channel list asynchronously, filters it
 * against the order amount and the disabled-channel rules, and decides whether the fast channel
 * stays separate or is moved into the list; it then builds the combined pay list and opens the
 * cashier screen. Until a successful load, the fields keep their previous values or null, and the
 * query methods read whatever is there. Every decision goes through the dispatcher, which supplies
 * the Context, the order, the recharge and card flags and the UI callbacks. reset clears the state
 * so the object can be loaded again.
 */
package com.baidu.platformsdk.pay.cashier.paychannel;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.pay.cashier.PaymodeViewControllerDispatcher;
import com.baidu.platformsdk.pay.cashier.activity.CashierActivityController;
import com.baidu.platformsdk.pay.channel.ChannelListResult;
import com.baidu.platformsdk.pay.channel.ChannelUtils;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.model.PayResultCodes;
import com.baidu.platformsdk.pay.model.PayUser;
import com.baidu.gamesdk.impl.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PayChannelSource {

    /**
     * Read at call time by every check, so changes to the order or flags on the dispatcher affect
     * later answers.
     */
    private PaymodeViewControllerDispatcher dispatcher;

    //用户选择的支付方式
    private PayChannel selectedChannel;
    //快捷支付
    private PayChannel fastChannel;
    //支付渠道列表
    private List<PayChannel> channelList;
    //支付方式列表
    private List<PayChannel> payList;

    public PayChannelSource(PaymodeViewControllerDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * 加载支付渠道列表
     */
    public void loadChannels() {
        // The result arrives in the callback. On success the state is replaced and the cashier is
        // opened; on failure only an error is shown, and the existing lists are left as they were.
        ChannelUtils.loadChannels(dispatcher.getContext(), new ICallback<ChannelListResult>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, ChannelListResult result) {
                if (resultCode == 0) {
                    applyChannelResult(result);
                } else {//加载支付渠道失败
                    // A login-expired code shows the error with an empty message instead of the
                    // channel-load failure text.
                    if (PayResultCodes.isLoginExpired(resultCode)) {
                        dispatcher.showLoadError("");
                    } else {
                        dispatcher.showLoadError(StringUtils.get(dispatcher.getContext(),
                                "bdp_paycenter_tips_paychannel_get_fail"));
                    }
                }
            }
        });
    }

    /**
     * 使用支付渠道列表请求的结果：筛选渠道、构建支付列表
     */
    private void applyChannelResult(ChannelListResult result) {
        // The selected channel is stored without checks. The fast channel goes through
        // validateChannel, and the list goes through filterChannels, so a disabled or unavailable
        // fast channel becomes null here.
        setSelectedChannel(result.getSelectedChannel());
        setFastChannel(validateChannel(result.getFastChannel()));
        setChannelList(filterChannels(result.getChannelList()));

        // The fast channel stays separate only for a recharge order while the cashier is active;
        // in every other case it is moved to the head of the list. Example: a non-recharge order
        // with fast channel F and list [A, B] ends with list [F, A, B] and no fast channel.
        if (!dispatcher.isRechargeOrder() || !isCashierActive()) {
            if (getFastChannel() != null) {
                getChannelList().add(0, getFastChannel());
                setFastChannel(null);
            }
        }
        // Must follow the merge above so that payList reflects the final fast channel and list
        // before the cashier opens.
        buildPayList();
        openCashier();
    }

    /**
     * 构建支付列表
     */
    private void buildPayList() {
        // A new list on every call, so a list obtained earlier from getPayList is not changed. The
        // order is the fast channel first, then the filtered channels.
        payList = new ArrayList<PayChannel>();
        if (getFastChannel() != null) {
            payList.add(getFastChannel());
        }
        if (getChannelList() != null && !getChannelList().isEmpty()) {
            payList.addAll(getChannelList());
        }
    }

    /**
     * 更新controller.
     */
    private void refreshDispatcher() {
        dispatcher.refresh();
    }

    /**
     * 打开收银台
     */
    private void openCashier() {
        // Whatever result the controller reports, the callback only asks the dispatcher to
        // refresh.
        new CashierActivityController().apply(dispatcher, getPayList(), new ICallback() {
            @Override
            public void onCallback(int resultCode, String resultDesc, Object result) {
                refreshDispatcher();
            }
        });
    }

    /**
     * 用户选择支付渠道
     */
    public void onChannelSelected(PayChannel channel) {
        dispatcher.onChannelSelected(channel);
    }

    /**
     * 当前是否可以立即支付。<br/>
     * 可立即支付的条件：<br/>
     * 1、充值订单<br/>
     * 2、有快捷支付<br/>
     * 3、已打开收银台
     */
    public boolean canPayNow() {
        // A fast channel survives applyChannelResult only for a recharge order with an active
        // cashier, so this check mostly matters when the cashier state has changed since loading.
        if (dispatcher.isRechargeOrder() && getFastChannel() != null) {
            return isCashierActive();
        }
        return false;
    }


    /**
     * 收银台是否已经打开
     */
    public boolean isCashierActive() {
        return CashierActivityController.isActivityEnabled(dispatcher.getContext());
    }

    /**
     * 校验渠道是否可用
     */
    private PayChannel validateChannel(PayChannel channel) {
        // Applies the same rules as filterChannels to a single channel: the disabled check runs
        // only for non-recharge orders, while the amount availability check runs for every order.
        if (channel == null) {
            return null;
        }
        if (!dispatcher.isRechargeOrder() && ChannelUtils.isDisabledChannel(dispatcher.getContext(), channel)) {
            //被禁用的支付方式
            return null;
        }

        if (!ChannelUtils.isChannelAvailable(dispatcher.getContext(), channel, dispatcher.getPayOrder().getAmount())) {
            //渠道不可用
            return null;
        }

        return channel;
    }

    /**
     * 筛选支付渠道。
     */
    private List<PayChannel> filterChannels(List<PayChannel> channelList) {
        // A null input gives null rather than an empty list, so channelList itself can be null,
        // and callers such as buildPayList check for it.
        if (channelList == null) {
            return null;
        }
        List<PayChannel> channels = new ArrayList<PayChannel>();
        for (int i = 0; i < channelList.size(); i++) {
            PayChannel channel = channelList.get(i);
            // Recharge orders skip the disabled check, so a disabled channel still appears for
            // them as long as it is available for the order amount.
            if (!dispatcher.isRechargeOrder()) {
                if (ChannelUtils.isDisabledChannel(dispatcher.getContext(), channel)) {
                    //被禁用的支付方式
                    continue;
                }
            }

            if (!ChannelUtils.isChannelAvailable(dispatcher.getContext(), channel, dispatcher.getPayOrder().getAmount())) {
                //渠道不可用
                continue;
            }
            channels.add(channel);
        }
        return channels;
    }


    /**
     * 根据支付渠道配置和充值金额，判断渠道是否可用。
     */
    public boolean isChannelEnabled(PayChannel channel) {
        // Non-recharge orders return true without consulting the channel configuration.
        if (!dispatcher.isRechargeOrder()) {
            return true;
        }
        // For card payment the amount checked is the card amount instead of the order amount, and
        // limited or suspended channels are rejected first. In both branches, a disabled channel
        // is checked with the disabled-channel amount rule rather than the normal one.
        if (dispatcher.isCardPay()) {
            if (isRestricted(channel)) {
                return false;
            } else {
                long money = dispatcher.getCardAmount();
                if (ChannelUtils.isDisabledChannel(dispatcher.getContext(), channel)) {
                    return ChannelUtils.checkDisabledChannelAmount(dispatcher.getContext(), channel, money);
                } else {
                    return ChannelUtils.checkChannelAmount(dispatcher.getContext(), channel, money);
                }
            }
        } else {
            long money = dispatcher.getPayOrder().getAmount();
            if (ChannelUtils.isDisabledChannel(dispatcher.getContext(), channel)) {
                return ChannelUtils.checkDisabledChannelAmount(dispatcher.getContext(), channel, money);
            } else {
                return ChannelUtils.checkChannelAmount(dispatcher.getContext(), channel, money);
            }
        }
    }

    /**
     * 判断该渠道是否被限制
     */
    private boolean isRestricted(PayChannel channel) {
        return ChannelUtils.isLimitedChannel(dispatcher.getContext(), channel) ||
                ChannelUtils.isSuspendedChannel(dispatcher.getContext(), channel);
    }

    /**
     * 判断该渠道是否是充值卡渠道。
     */
    public boolean isCardChannel(PayChannel channel) {
        // The literals are the receivers of equals, so a null type gives false instead of
        // throwing.
        return "GameCardPay".equals(channel.getType()) ||
                "RechargeCardPay".equals(channel.getType());
    }

    /**
     * 查找空白渠道。
     */
    public PayChannel findBlankChannel() {
        // Looks at the fast channel before the list and returns the first matching list entry, or
        // null when neither matches.
        PayChannel channel = null;
        if (getFastChannel() != null) {
            if (getFastChannel().getType().equals("")) {
                channel = getFastChannel();
            }
        }
        if (channel == null && getChannelList() != null) {
            for (int i = 0; i < getChannelList().size(); i++) {
                if (getChannelList().get(i).getType().equals("")) {
                    channel = getChannelList().get(i);
                    break;
                }
            }
        }
        return channel;
    }

    /**
     * 付款的账号
     */
    public PayUser getAccountInfo() {
        return dispatcher.getPayUser();
    }

    public PayChannel getSelectedChannel() {
        return selectedChannel;
    }

    public void setSelectedChannel(PayChannel selectedChannel) {
        this.selectedChannel = selectedChannel;
    }

    public boolean hasFastChannel() {
        return fastChannel != null;
    }

    public PayChannel getFastChannel() {
        return fastChannel;
    }

    public void setFastChannel(PayChannel fastChannel) {
        this.fastChannel = fastChannel;
    }

    public List<PayChannel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<PayChannel> channelList) {
        this.channelList = channelList;
    }

    public List<PayChannel> getPayList() {
        return payList;
    }

    public void setPayList(List<PayChannel> payList) {
        this.payList = payList;
    }

    /**
     * Lists are cleared before being dropped, which also empties any list a caller still holds
     * from getChannelList or getPayList.
     */
    public void reset() {
        selectedChannel = null;
        fastChannel = null;
        if (channelList != null) {
            channelList.clear();
            channelList = null;
        }
        if (payList != null) {
            payList.clear();
            payList = null;
        }
    }
}
