/*
 * Parses a step query reply: Step as an int and, when present, the nested TradeInfo object as a
 * PayTradeInfo.
 */
package com.baidu.platformsdk.pay.coder;

import org.json.JSONObject;

/**
 * 支付宝快捷支付查询的应答：下一步（0普通支付，1快捷支付，2开通快捷支付）及普通支付的订单
 */
public class PayStepInfo {
    private int step;
    private PayTradeInfo tradeInfo;

    public static PayStepInfo fromJson(JSONObject data) {
        PayStepInfo info = new PayStepInfo();
        // A missing Step reads as 0.
        info.step = data.optInt("Step");
        JSONObject trade = data.optJSONObject("TradeInfo");
        // tradeInfo stays null unless TradeInfo is a JSON object, so callers must check it.
        info.tradeInfo = trade == null ? null : PayTradeInfo.fromJson(trade);
        return info;
    }

    public int getStep() {
        return step;
    }

    public PayTradeInfo getTradeInfo() {
        return tradeInfo;
    }
}
