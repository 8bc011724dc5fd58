/*
 * Parses a balance reply into an amount and its ratio.
 */
package com.baidu.platformsdk.pay.model;

import org.json.JSONObject;

/**
 * 百度币余额：amount为最小单位，ratio为每元对应的数量
 */
public class AccountBalance {
    private long amount;
    private int ratio;

    public static AccountBalance fromJson(JSONObject data) {
        AccountBalance balance = new AccountBalance();
        // A missing Amount reads as 0.
        balance.amount = data.optLong("Amount");
        // Ratio defaults to 1 when absent. For example, Amount 500 with Ratio 100 is 5 yuan.
        balance.ratio = data.optInt("Ratio", 1);
        return balance;
    }

    public long getAmount() {
        return amount;
    }

    public int getRatio() {
        return ratio;
    }
}
