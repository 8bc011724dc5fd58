/*
 * Immutable auto-login credential that round-trips through JSON under the keys Type, Uid and Sign.
 */
package com.baidu.platformsdk.account.coder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动登录凭证：账号类型、uid和服务器签发的自动登录签名
 */
public class AutoLoginToken {
    private final int type;
    private final String uid;
    private final String sign;

    public AutoLoginToken(int type, String uid, String sign) {
        this.type = type;
        this.uid = uid;
        this.sign = sign;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getSign() {
        return sign;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("Type", type).put("Uid", uid).put("Sign", sign);
    }

    public static AutoLoginToken fromJson(JSONObject json) {
        // Missing keys give type 0 and uid "", but the sign stays null. If the sign is null,
        // toJson's JSONObject.put removes the Sign key instead of writing it.
        return new AutoLoginToken(json.optInt("Type"), json.optString("Uid"), json.optString("Sign", null));
    }
}
