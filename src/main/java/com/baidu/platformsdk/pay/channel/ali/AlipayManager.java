/*
 * Wraps the Alipay SDK call. It shows loading, runs the blocking payV2 call on a pooled background
 * thread, and then switches back to the activity's UI thread to hide loading and report a mapped
 * status together with the SDK's memo text.
 */
package com.baidu.platformsdk.pay.channel.ali;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.baidu.platformsdk.pay.channel.controller.LoadingCallback;
import com.baidu.platformsdk.pay.result.PayResultStatus;
import com.baidu.platformsdk.utils.ExecutorUtils;

import java.util.Map;

/**
 * 支付宝SDK的封装：在后台线程调起支付，在主线程回调支付结果
 */
public class AlipayManager {

    public static void pay(final Activity activity, final String payInfo, final LoadingCallback<String> callback) {
        callback.onLoadingShow(null);
        ExecutorUtils.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, so it must not run on the UI thread;
                // the true flag asks the SDK to show its own loading indicator.
                final Map<String, String> result = new PayTask(activity).payV2(payInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoadingHide();
                        // The status code and the memo are both looked up by key in the result
                        // map; a missing resultStatus maps to fail.
                        callback.onCallback(toStatus(result.get("resultStatus")), result.get("memo"));
                    }
                });
            }
        });
    }

    /**
     * 9000成功，8000、6004处理中（已提交），6001用户取消，其余失败
     */
    private static PayResultStatus toStatus(String resultStatus) {
        // For example, a result map with resultStatus 6004 becomes submit, which the cashier turns
        // into its pending code.
        if ("9000".equals(resultStatus)) {
            return PayResultStatus.success;
        } else if ("8000".equals(resultStatus) || "6004".equals(resultStatus)) {
            return PayResultStatus.submit;
        } else if ("6001".equals(resultStatus)) {
            return PayResultStatus.cancel;
        }
        return PayResultStatus.fail;
    }
}
