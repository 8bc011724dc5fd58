/*
 * Account-check request sent to the shared server URL with the shared protocol context. It
 * overrides neither the body nor result handling, so everything beyond the command comes from
 * ProtocolRequest.
 */
package com.baidu.platformsdk.account.coder;

import android.content.Context;

import com.baidu.platformsdk.protocol.ProtocolConfig;
import com.baidu.platformsdk.protocol.ProtocolContext;
import com.baidu.platformsdk.protocol.ProtocolRequest;
import com.baidu.platformsdk.protocol.ProtocolTag;

/**
 * 握手后检查当前账号（如已登录）在服务器上仍然有效
 */
public class AccountCheckRequest extends ProtocolRequest<Void> {

    private AccountCheckRequest(Context context) {
        super(context, ProtocolConfig.SERVER_URL, ProtocolContext.getInstance());
    }

    /**
     * The constructor is private, so create is the only way to get an instance, and it always sets
     * the command.
     */
    public static AccountCheckRequest create(Context context) {
        AccountCheckRequest request = new AccountCheckRequest(context);
        request.setCommand(ProtocolTag.CMD_ACCOUNT_CHECK);
        return request;
    }
}
