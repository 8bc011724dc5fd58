/*
 * Composite result callback: each child added by addCallback gets onPayResult, in the order added.
 */
package com.baidu.platformsdk.pay.model;

import com.baidu.platformsdk.pay.result.PayResultStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付结果回调，可组合多个回调依次通知
 */
public class PayCallback {
    /**
     * Duplicates are not filtered, so a callback added twice is notified twice.
     */
    private final List<PayCallback> callbacks = new ArrayList<PayCallback>();

    public void addCallback(PayCallback callback) {
        callbacks.add(callback);
    }

    /**
     * 渠道流程结束时调用
     */
    public void onPayResult(PayResultStatus status, String desc, String orderId) {
        // With no children this does nothing; a subclass overriding onPayResult replaces the
        // fan-out unless it calls super.
        for (PayCallback callback : callbacks) {
            callback.onPayResult(status, desc, orderId);
        }
    }
}
