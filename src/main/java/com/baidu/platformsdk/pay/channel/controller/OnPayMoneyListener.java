/*
 * Receives the amount, in cents, that the user picks on the pay page.
 */
package com.baidu.platformsdk.pay.channel.controller;

/**
 * 用户选定支付金额（分）
 */
public interface OnPayMoneyListener {
    void onPayMoney(long amount);
}
