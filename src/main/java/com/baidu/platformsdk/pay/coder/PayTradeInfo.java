/*
 * Reads CashOrderSerial as orderId and PayInfo as payInfo from an order reply; both become empty
 * strings if absent.
 */
package com.baidu.platformsdk.pay.coder;

import org.json.JSONObject;

/**
 * 支付宝下单的应答：支付流水号和交给支付宝SDK的订单串
 */
public class PayTradeInfo {
    private String orderId;
    private String payInfo;

    public static PayTradeInfo fromJson(JSONObject data) {
        PayTradeInfo info = new PayTradeInfo();
        info.orderId = data.optString("CashOrderSerial");
        // Kept as the raw string, not parsed further here.
        info.payInfo = data.optString("PayInfo");
        return info;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayInfo() {
        return payInfo;
    }
}
