/*
 * Reads PayUrl and CashOrderSerial from a wap order reply; an absent key gives an empty string,
 * not null.
 */
package com.baidu.platformsdk.pay.coder;

import org.json.JSONObject;

/**
 * 财付通wap下单的应答：支付页地址和支付流水号
 */
public class TencentWapOrder {
    private String payUrl;
    private String serialNumber;

    public static TencentWapOrder fromJson(JSONObject data) {
        TencentWapOrder order = new TencentWapOrder();
        order.payUrl = data.optString("PayUrl");
        order.serialNumber = data.optString("CashOrderSerial");
        return order;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
}
