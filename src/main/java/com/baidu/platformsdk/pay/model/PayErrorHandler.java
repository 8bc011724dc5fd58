/*
 * Static helpers that show a toast from a named string resource, or log a line tagged with the
 * flow class's simple name.
 */
package com.baidu.platformsdk.pay.model;

import android.content.Context;

import com.baidu.gamesdk.impl.StringUtils;
import com.baidu.platformsdk.utils.LogUtils;
import com.baidu.platformsdk.utils.ToastUtils;

/**
 * 支付过程中的错误提示和日志
 */
public class PayErrorHandler {

    /**
     * stringResName is a resource name resolved by StringUtils, not display text.
     */
    public static void showTips(Context context, String stringResName) {
        ToastUtils.show(context, StringUtils.get(context, stringResName));
    }

    /**
     * Each of the three fixed-error helpers passes a single resource name to showTips.
     */
    public static void showServerError(Context context) {
        showTips(context, "bdp_paycenter_error_server");
    }

    public static void showNetworkError(Context context) {
        showTips(context, "bdp_error_network");
    }

    public static void showRequestFailed(Context context) {
        showTips(context, "bdp_paycenter_error_request");
    }

    /**
     * payOrder is logged via its toString; for a PayOrderMapper that gives the serial, product
     * name and pay amount.
     */
    public static void logRequest(Class<?> flow, Object payOrder) {
        LogUtils.log(flow.getSimpleName(), "request order: " + payOrder);
    }

    public static void logPayInfo(Class<?> flow, Object payInfo) {
        LogUtils.log(flow.getSimpleName(), "pay info: " + payInfo);
    }
}
