/*
 * Immutable pair of account name and credential that AccountUtils reads from the older 91 SDK's
 * local storage.
 */
package com.baidu.platformsdk.account.util;

/**
 * 旧版91 SDK保存在本机的账号
 */
public class AccountInfo {
    private final String account;
    private final String credential;

    public AccountInfo(String account, String credential) {
        this.account = account;
        this.credential = credential;
    }

    public String getAccount() {
        return account;
    }

    public String getCredential() {
        return credential;
    }
}
