/*
 * Mutable holder filled through setters with the outcome of the verification page; realNameAuth
 * and enterCashier are the only values read back.
 */
package com.baidu.platformsdk.account.authenticate.model;

/**
 * 实名认证页面返回的结果
 */
public class AuthenticateResult {
    private String baiduOauthId;
    private String url;
    private String enterCashier;
    private String authInfo;
    private String realNameAuth;
    private int authenticateVersion;

    public void setBaiduOauthId(String baiduOauthId) {
        this.baiduOauthId = baiduOauthId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEnterCashier(String enterCashier) {
        this.enterCashier = enterCashier;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public void setRealNameAuth(String realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    public void setAuthenticateVersion(int authenticateVersion) {
        this.authenticateVersion = authenticateVersion;
    }

    /**
     * 认证后的状态，取值同AuthenticateInfo.getState
     */
    public String getRealNameAuth() {
        return realNameAuth;
    }

    /**
     * 认证后能否进入收银台（未成年人为"0"）
     */
    public boolean canEnterCashier() {
        // Only the exact string "0" blocks the cashier. Null, empty or any other value allows
        // entry, so an enterCashier that was never set counts as allowed.
        return !"0".equals(enterCashier);
    }
}
