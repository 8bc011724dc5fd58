/*
 * Flow base for channels that use a different set of field names. After the base init, it copies
 * the manager, order, cashier params and user into those fields, and it exposes order and channel
 * data through the inner FlowInfo. Its helper methods forward to the base class steps, so results
 * still reach the dispatcher's pay callback.
 */
package com.baidu.platformsdk.pay.channel.flow;

import com.baidu.gamesdk.impl.StringUtils;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.cashier.PaymodeViewControllerDispatcher;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.model.CashierParams;
import com.baidu.platformsdk.pay.model.PayOrderMapper;
import com.baidu.platformsdk.pay.model.PayUser;
import com.baidu.platformsdk.pay.result.PayResultFlow;
import com.baidu.platformsdk.pay.result.PayResultStatus;
import com.baidu.platformsdk.protocol.ProtocolContext;

/**
 * QQ钱包、财付通wap等渠道所用的流程基类：与PayChannelFlow是同一流程，沿用这些渠道的字段名
 */
public abstract class PayChannelBase extends PayChannelFlow {
    private final String channelName;
    /**
     * Holds the ViewControllerManager; FlowInfo uses it to reach the activity.
     */
    protected ViewControllerManager activity;
    protected PayOrderMapper payInfo;
    protected FlowInfo productInfo;
    protected FlowInfo channelInfo;
    protected CashierParams sessionInfo;
    protected ProtocolContext gameInfo;
    protected PayUser userInfo;
    protected PayResultFlow resultFlow;

    protected PayChannelBase(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public void init(PaymodeViewControllerDispatcher dispatcher, PayChannel channel) {
        // The base init must run first, because the fields below copy values it sets.
        super.init(dispatcher, channel);
        activity = viewControllerManager;
        payInfo = payOrder;
        productInfo = new FlowInfo();
        // productInfo and channelInfo are the same FlowInfo object.
        channelInfo = productInfo;
        sessionInfo = dispatcher.getCashierParams();
        gameInfo = ProtocolContext.getInstance();
        userInfo = dispatcher.getPayUser();
    }

    protected void prepareFlow() {
        onFixPayStart();
    }

    protected void onPayLaunched() {
        onPayStarted();
    }

    protected void onPayResult(PayResultStatus status, String reason, String cashOrderSerial) {
        reportResult(status, reason, cashOrderSerial);
    }

    /**
     * 结果待确认（已提交）时由PayResultFlow继续确认，收银台先以该状态结束
     */
    protected void notifyResult(PayResultStatus status, String reason, String extraInfo) {
        // Reports with the order serial captured in init rather than one passed in by the caller.
        reportResult(status, reason, orderSerial);
    }

    protected ViewControllerManager getFlowContext() {
        return activity;
    }

    /**
     * 下单与结果确认所需的订单和渠道信息
     */
    public class FlowInfo {

        public String getProductName() {
            // FlowInfo reads the outer flow's fields at call time, so its getters return current
            // values and need init to have run.
            return payOrder.getProductName();
        }

        public int getExchangeRatio() {
            // The ratio comes from the order info, not from the channel's own ratio.
            return payOrder.getOrderInfo().getRatio();
        }

        public String getCurrencyName() {
            // Requires init first, because activity is null until then.
            return StringUtils.get(activity.getActivity(), "bdp_paycenter_game_currency");
        }

        /**
         * 流程的渠道名，如"QQWallet"、"TencentWap"
         */
        public String getPayChannel() {
            return channelName;
        }

        public String getOrderId() {
            return orderSerial;
        }

        public String getExtraInfo() {
            return extInfo;
        }

        public PayChannel getChannel() {
            return payChannel;
        }
    }
}
