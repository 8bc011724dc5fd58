/*
 * Real-name verification status parsed from a server reply. fromJson never leaves a field null: a
 * missing State becomes STATE_NONE, and a missing Url or PayLimit becomes an empty string, because
 * optString returns "" for absent keys.
 */
package com.baidu.platformsdk.account.authenticate.model;

import org.json.JSONObject;

/**
 * 实名认证状态：State 0未认证，1已认证成年，2已认证未成年
 */
public class AuthenticateInfo {
    public static final String STATE_NONE = "0";
    public static final String STATE_ADULT = "1";
    public static final String STATE_MINOR = "2";

    private String state;
    private String url;
    private boolean force;
    private String payLimit;

    public static AuthenticateInfo fromJson(JSONObject data) {
        AuthenticateInfo info = new AuthenticateInfo();
        info.state = data.optString("State", STATE_NONE);
        info.url = data.optString("Url");
        // Only the integer 1 means forced; a missing key or any other number gives false.
        info.force = data.optInt("Force") == 1;
        info.payLimit = data.optString("PayLimit");
        return info;
    }

    public String getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 未认证时是否必须认证才能继续
     */
    public boolean isForce() {
        return force;
    }

    /**
     * 未成年人不能支付时的提示，格式"标题#内容"
     */
    public String getPayLimit() {
        return payLimit;
    }
}
