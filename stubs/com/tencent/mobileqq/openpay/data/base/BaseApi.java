/*
 * Stand-in for the QQ wallet open API's request base (mobile QQ is not to be had here).
 */
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseApi {
    public String appId;
    public String callbackScheme;

    public abstract boolean checkParams();
}
