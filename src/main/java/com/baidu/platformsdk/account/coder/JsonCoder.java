/*
 * Generic request for account commands. create fixes the command and body, buildRequestBody sends
 * that body unchanged, and handleResult stores the reply Data as the result for the caller to
 * parse.
 */
package com.baidu.platformsdk.account.coder;

import android.content.Context;

import com.baidu.platformsdk.protocol.ParseResult;
import com.baidu.platformsdk.protocol.ProtocolConfig;
import com.baidu.platformsdk.protocol.ProtocolContext;
import com.baidu.platformsdk.protocol.ProtocolRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号类命令：请求体直接给出，应答的Data原样交给调用方解析
 */
public class JsonCoder extends ProtocolRequest<JSONObject> {
    private JSONObject body;

    private JsonCoder(Context context) {
        super(context, ProtocolConfig.SERVER_URL, ProtocolContext.getInstance());
    }

    public static JsonCoder create(Context context, short command, JSONObject body) {
        JsonCoder coder = new JsonCoder(context);
        coder.setCommand(command);
        // A null body is replaced with an empty object, so buildRequestBody never returns null.
        coder.body = body == null ? new JSONObject() : body;
        return coder;
    }

    @Override
    protected JSONObject buildRequestBody(ProtocolContext protocolContext) throws JSONException {
        return body;
    }

    @Override
    protected boolean handleResult(ProtocolContext protocolContext, int resultCode,
            ParseResult<String, JSONObject> result, JSONObject resultData) {
        // Missing Data is stored as an empty object, so parsers such as LoginUser.fromJson can
        // read it without a null check.
        result.result = resultData == null ? new JSONObject() : resultData;
        return true;
    }
}
