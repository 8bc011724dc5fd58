/*
 * Mutable holder for the two pass-through strings a game gives the cashier; both stay null until
 * their setters run.
 */
package com.baidu.platformsdk.pay.model;

/**
 * 收银台参数：游戏传入的透传信息
 */
public class CashierParams {
    private String callbackExtra;
    private String extInfo;

    public String getCallbackExtra() {
        return callbackExtra;
    }

    public void setCallbackExtra(String callbackExtra) {
        this.callbackExtra = callbackExtra;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }
}
