/*
 * Logout request that revokes an access token on the server. create records the token and the
 * command, and buildRequestBody sends the token under AccessToken. Signing out locally is left to
 * the caller.
 */
package com.baidu.platformsdk.account.coder;

import android.content.Context;

import com.baidu.platformsdk.protocol.ProtocolConfig;
import com.baidu.platformsdk.protocol.ProtocolContext;
import com.baidu.platformsdk.protocol.ProtocolRequest;
import com.baidu.platformsdk.protocol.ProtocolTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器注销access token
 */
public class LogoutCoder extends ProtocolRequest<Void> {
    private String accessToken;

    private LogoutCoder(Context context) {
        super(context, ProtocolConfig.SERVER_URL, ProtocolContext.getInstance());
    }

    public static LogoutCoder create(Context context, String accessToken) {
        LogoutCoder coder = new LogoutCoder(context);
        coder.setCommand(ProtocolTag.CMD_LOGOUT);
        coder.accessToken = accessToken;
        return coder;
    }

    @Override
    protected JSONObject buildRequestBody(ProtocolContext protocolContext) throws JSONException {
        // If accessToken is null, JSONObject.put removes the key, so the body goes out as an empty
        // object.
        return new JSONObject().put("AccessToken", accessToken);
    }
}
