/*
 * Stand-in for the Alipay SDK's PayTask (the Alipay SDK and app are a billing service not to be had
 * here). payV2 moves no money: it answers as Alipay does when the user leaves its cashier without
 * paying, resultStatus "6001". It has no way to answer otherwise; only the tests change its answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String answer = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", answer);
        result.put("memo", "6001".equals(answer) ? "用户中途取消" : "");
        result.put("result", "");
        return result;
    }
}
