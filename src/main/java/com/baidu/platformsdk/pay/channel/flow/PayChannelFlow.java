/*
 * Base for per-channel pay flows. The dispatcher calls init with itself and the chosen channel,
 * which copies the order, serial, user id, extension info and channel source into fields. It then
 * calls start, which each subclass implements. Subclasses report outcomes through reportResult,
 * which hands them to the dispatcher's current pay callback; by default that finishes the cashier.
 */
package com.baidu.platformsdk.pay.channel.flow;

import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.cashier.PaymodeViewControllerDispatcher;
import com.baidu.platformsdk.pay.cashier.paychannel.PayChannelSource;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.model.PayOrderMapper;
import com.baidu.platformsdk.pay.model.PayUser;
import com.baidu.platformsdk.pay.result.PayResultStatus;
import com.baidu.platformsdk.utils.LogUtils;

/**
 * 一个支付渠道的支付流程：向服务器下单，交给支付应用，把结果报告给收银台
 */
public abstract class PayChannelFlow {
    protected ViewControllerManager viewControllerManager;
    protected PaymodeViewControllerDispatcher dispatcher;
    protected PayChannel payChannel;
    protected PayOrderMapper payOrder;
    protected String orderSerial;
    /** 游戏方的用户id */
    protected String cpInfo;
    /** 游戏透传的扩展信息 */
    protected String extInfo;
    /** 收银台的渠道列表与付款账号 */
    protected PayChannelSource payConfig;

    /**
     * 收银台选中渠道后、start之前调用
     */
    public void init(PaymodeViewControllerDispatcher dispatcher, PayChannel channel) {
        this.dispatcher = dispatcher;
        this.viewControllerManager = dispatcher.getViewControllerManager();
        this.payChannel = channel;
        this.payConfig = dispatcher.getChannelSource();
        this.payOrder = dispatcher.getPayOrder();
        // The serial is read once here, so a serial set on the order later is not seen by this
        // flow.
        this.orderSerial = payOrder.getOrderSerial();
        PayUser user = dispatcher.getPayUser();
        // Without a pay user, the flow falls back to the game's uid from the order info.
        this.cpInfo = user == null ? payOrder.getOrderInfo().getCpUid() : user.getUid();
        // Null when the dispatcher has no cashier params.
        this.extInfo = dispatcher.getCashierParams() == null ? null : dispatcher.getCashierParams().getExtInfo();
    }

    public abstract void start();

    /**
     * 固定金额支付：支付金额即订单原价
     */
    protected void onFixPayStart() {
        payOrder.setOriginalAmount(payOrder.getAmount());
    }

    /**
     * 支付应用已拉起，之后等待它返回结果
     */
    protected void onPayStarted() {
        LogUtils.log(getClass().getSimpleName(), "pay app launched for " + orderSerial);
    }

    protected void reportResult(PayResultStatus status, String message, String orderId) {
        LogUtils.log(getClass().getSimpleName(), "pay result " + status + " " + orderId);
        // The callback is fetched at report time, so one set with setPayCallback after start still
        // receives the result.
        dispatcher.getPayCallback().onPayResult(status, message, orderId);
    }

    /**
     * @param type 0普通支付，1快捷支付
     */
    protected void reportResultWithType(PayResultStatus status, String message, String orderId, int type) {
        // Reported exactly as in reportResult; the type value does not change what the callback
        // receives.
        reportResult(status, message, orderId);
    }
}
