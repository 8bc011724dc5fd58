/*
 * Builds a bank card from server JSON, reading BankName and CardNumber; optString yields empty
 * strings, not null, for absent keys.
 */
package com.baidu.platformsdk.pay.coder;

import org.json.JSONObject;

/**
 * 用户绑定的银行卡
 */
public class BankCardInfo {
    private String bankName;
    private String cardNumber;

    public static BankCardInfo fromJson(JSONObject json) {
        BankCardInfo card = new BankCardInfo();
        card.bankName = json.optString("BankName");
        card.cardNumber = json.optString("CardNumber");
        return card;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNumber() {
        return cardNumber;
    }
}
