/*
 * Outcome values that channel flows pass to onPayResult and PayResultFlow confirms.
 */
package com.baidu.platformsdk.pay.result;

/**
 * 支付流程的结果
 */
public enum PayResultStatus {
    success, fail, cancel, notSupport, submit
}
