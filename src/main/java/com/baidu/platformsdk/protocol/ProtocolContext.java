/*
 * Process-wide singleton supplying request parameters. init sets the app id and key; separate
 * setters set the channel, package name and uid preference. The session token is read from
 * ProtocolConfig, and the access token from the passport context. init also installs a default
 * login-invalid callback that forwards to the passport context. setCallback can replace it, and
 * ProtocolExecutor reads it through getCallback.
 */
package com.baidu.platformsdk.protocol;

import android.content.Context;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.account.BDPlatformPassportContext;

/**
 * 协议请求的公共参数：应用、渠道、会话与当前账号
 */
public class ProtocolContext {
    private static final ProtocolContext INSTANCE = new ProtocolContext();

    private Context context;
    private int appId;
    private String appKey;
    private String channel;
    private String packageName;
    private int uidPreferType;
    private BDPlatformPassportContext passportContext;
    /** 服务器判定登录失效时的通知 */
    private ICallback<Void> callback;

    public static ProtocolContext getInstance() {
        return INSTANCE;
    }

    /**
     * 不依赖当前账号的请求（如统计）使用的上下文，即全局上下文
     */
    public static ProtocolContext createDefault() {
        // Returns the same instance as getInstance, so state set through one is seen through the
        // other.
        return INSTANCE;
    }

    public synchronized void init(Context context, int appId, String appKey,
            final BDPlatformPassportContext passportContext) {
        // The application context is kept, not the one passed in.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
        this.passportContext = passportContext;
        this.callback = new ICallback<Void>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, Void data) {
                // Reads the context field at call time, so it uses whatever init last stored.
                passportContext.notifyLoginStateInvalid(ProtocolContext.this.context, resultDesc);
            }
        };
    }

    /**
     * Replaces the callback, including the one init installs; a later init installs the default
     * again.
     */
    public synchronized void setCallback(ICallback<Void> callback) {
        this.callback = callback;
    }

    /**
     * Synchronized with init and setCallback so the executor gets the latest callback.
     */
    synchronized ICallback<Void> getCallback() {
        return callback;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUidPreferType(int uidPreferType) {
        this.uidPreferType = uidPreferType;
    }

    public int getUidPreferType() {
        return uidPreferType;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getChannelId(Context context) {
        return channel;
    }

    public String getSessionId() {
        return ProtocolConfig.cachedToken;
    }

    /**
     * 还没有会话时，业务请求前要先握手
     */
    public boolean isPreActionRequired() {
        // True whenever ProtocolConfig.cachedToken is null, for example after
        // ProtocolConfig.reset.
        return ProtocolConfig.cachedToken == null;
    }

    public String getAccessToken() {
        // Null before init or when the passport context is null.
        return passportContext == null ? null : passportContext.getAccessToken();
    }
}
