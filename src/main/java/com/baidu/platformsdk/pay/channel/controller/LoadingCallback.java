/*
 * Callback contract for launching a pay app: show loading, hide loading, then receive the mapped
 * status and message.
 */
package com.baidu.platformsdk.pay.channel.controller;

import com.baidu.platformsdk.pay.result.PayResultStatus;

/**
 * 支付应用调起期间显示加载层，结束后回调支付结果
 */
public interface LoadingCallback<T> {

    void onLoadingShow(T message);

    void onLoadingHide();

    void onCallback(PayResultStatus status, String message);
}
