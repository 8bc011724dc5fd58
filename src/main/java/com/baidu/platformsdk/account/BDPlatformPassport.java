/*
 * Value holder for one stored account: auto-login token, display name and login time, with JSON
 * round-tripping for the store.
 */
package com.baidu.platformsdk.account;

import android.text.TextUtils;

import com.baidu.platformsdk.account.coder.AutoLoginToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本机保存的一条账号记录
 */
public class BDPlatformPassport {
    private AutoLoginToken token;
    private String userName;
    private long loginTime;

    BDPlatformPassport(AutoLoginToken token, String userName, long loginTime) {
        this.token = token;
        this.userName = userName;
        this.loginTime = loginTime;
    }

    public AutoLoginToken getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public long getLoginTime() {
        return loginTime;
    }

    /**
     * 是否还有可用的自动登录签名
     */
    public boolean autoLoginSignExist() {
        // A token whose sign is null or empty cannot auto-login.
        return !TextUtils.isEmpty(token.getSign());
    }

    /**
     * Identity is type plus uid; TextUtils.equals treats two null uids as equal.
     */
    boolean matches(int type, String uid) {
        return token.getType() == type && TextUtils.equals(token.getUid(), uid);
    }

    /**
     * Keeps type and uid so the record still matches, but drops the sign, turning off auto-login
     * for it.
     */
    void clearSign() {
        token = new AutoLoginToken(token.getType(), token.getUid(), null);
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("Token", token.toJson()).put("UserName", userName).put("LoginTime", loginTime);
    }

    /**
     * Keys must mirror toJson; a missing UserName becomes an empty string and a missing LoginTime
     * becomes 0.
     */
    static BDPlatformPassport fromJson(JSONObject json) {
        return new BDPlatformPassport(AutoLoginToken.fromJson(json.optJSONObject("Token")),
                json.optString("UserName"), json.optLong("LoginTime"));
    }
}
