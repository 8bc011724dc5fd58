/*
 * Reads CashOrderSerial, SignUrl and Status from an agreement order reply into plain fields, with
 * empty strings for absent text.
 */
package com.baidu.platformsdk.pay.coder;

import org.json.JSONObject;

/**
 * 支付宝快捷支付（协议）下单的应答：0已支付，1需在支付宝中签约（SignUrl），其余为失败
 */
public class PayAgreementInfo {
    private String orderId;
    private String signUrl;
    private int status;

    public static PayAgreementInfo fromJson(JSONObject data) {
        PayAgreementInfo info = new PayAgreementInfo();
        info.orderId = data.optString("CashOrderSerial");
        info.signUrl = data.optString("SignUrl");
        // optInt returns 0 when Status is absent, so a reply without it reads as status 0.
        info.status = data.optInt("Status");
        return info;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSignUrl() {
        return signUrl;
    }

    public int getStatus() {
        return status;
    }
}
