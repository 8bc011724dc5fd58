/*
 * Wraps a game's PayOrderInfo and keeps a pay amount that channel flows may change.
 * fromPayOrderInfo starts both pay and original amount at the order's total price in cents.
 */
package com.baidu.platformsdk.pay.model;

import com.baidu.platformsdk.PayOrderInfo;

/**
 * 收银台内的订单：游戏订单金额固定，实际支付金额可由渠道流程修改
 */
public class PayOrderMapper {
    private PayOrderInfo orderInfo;
    private long payAmount;
    private long originalAmount;
    /** 游戏支付时的透传串，随渠道下单交给服务器 */
    private String callbackExtra;

    public static PayOrderMapper fromPayOrderInfo(PayOrderInfo orderInfo) {
        PayOrderMapper order = new PayOrderMapper();
        order.orderInfo = orderInfo;
        order.payAmount = orderInfo.getTotalPriceCent();
        order.originalAmount = orderInfo.getTotalPriceCent();
        return order;
    }

    public PayOrderInfo getOrderInfo() {
        return orderInfo;
    }

    /**
     * Serial and product name are read from the wrapped order on each call, so orderInfo must not
     * be null.
     */
    public String getOrderSerial() {
        return orderInfo.getCooperatorOrderSerial();
    }

    public String getProductName() {
        return orderInfo.getProductName();
    }

    /**
     * 订单金额（分）
     */
    public long getAmount() {
        return payAmount;
    }

    /**
     * 游戏订单金额已固定，充值类订单由用户选择金额
     */
    public boolean isFixedAmount() {
        // A total of 0 or less means the amount is not fixed and the user picks it; for example,
        // 600 cents is fixed and 0 is not.
        return orderInfo.getTotalPriceCent() > 0;
    }

    /**
     * Changes only what getAmount returns; isFixedAmount still reads the wrapped order's total.
     */
    public void setPayAmount(long payAmount) {
        this.payAmount = payAmount;
    }

    public void setOriginalAmount(long originalAmount) {
        this.originalAmount = originalAmount;
    }

    public String getCallbackExtra() {
        return callbackExtra;
    }

    public void setCallbackExtra(String callbackExtra) {
        this.callbackExtra = callbackExtra;
    }

    @Override
    public String toString() {
        // Used in request logs; prints the current pay amount, not the original.
        return "order " + getOrderSerial() + " " + getProductName() + " " + payAmount;
    }
}
