/*
 * Callback for a web payment outcome, passing a numeric status and the method name.
 */
package com.baidu.platformsdk.pay.result;

/**
 * 网页支付的结果：status 0失败，1成功，1000已提交待确认
 */
public interface PayResultListener {
    void onResult(int status, String method);
}
