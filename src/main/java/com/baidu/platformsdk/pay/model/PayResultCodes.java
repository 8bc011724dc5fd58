/*
 * Sorts request result codes into login-expired and server-error cases.
 */
package com.baidu.platformsdk.pay.model;

import com.baidu.platformsdk.protocol.ProtocolRequest;

/**
 * 支付请求结果码的分类
 */
public class PayResultCodes {

    /**
     * 登录已失效，需要重新登录
     */
    public static boolean isLoginExpired(int resultCode) {
        return resultCode == ProtocolRequest.RESULT_CODE_LOGIN_INVALID;
    }

    /**
     * 服务器给出的错误（网络错误等本地错误为负数）
     */
    public static boolean isServerError(int resultCode) {
        // Only positive codes count, so 0, which channel flows treat as success, and negative
        // codes are both excluded.
        return resultCode > 0;
    }
}
