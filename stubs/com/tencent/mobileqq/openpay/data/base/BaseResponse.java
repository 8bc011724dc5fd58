/*
 * Stand-in for the QQ wallet open API's answer: retCode 0 paid, -1 cancelled, other negatives failed.
 */
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public int retCode;
    public String retMsg;
}
