/*
 * Stand-in for the WeChat open SDK's pay request (the WeChat SDK is not to be had here): the fields
 * the pay plugin fills.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
