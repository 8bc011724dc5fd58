/*
 * Heartbeat request: create sets the idle command and access token, and buildRequestBody sends
 * only that token to the server URL.
 */
package com.baidu.platformsdk.protocol;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心跳：保持登录状态，服务器可在应答中给出防沉迷提示（10002/10003）
 */
public class IdleProtocol extends ProtocolRequest<Void> {
    private String accessToken;

    /**
     * Private, so instances come only from create, which always sets the command.
     */
    private IdleProtocol(Context context) {
        super(context, ProtocolConfig.SERVER_URL, ProtocolContext.getInstance());
    }

    public static IdleProtocol create(Context context, String accessToken) {
        IdleProtocol protocol = new IdleProtocol(context);
        protocol.setCommand(ProtocolTag.CMD_IDLE);
        protocol.accessToken = accessToken;
        return protocol;
    }

    @Override
    protected JSONObject buildRequestBody(ProtocolContext protocolContext) throws JSONException {
        // A null token removes the key, leaving an empty body.
        return new JSONObject().put("AccessToken", accessToken);
    }
}
