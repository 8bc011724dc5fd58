/*
 * Account information the server sends for an old account that must upgrade or switch to Baidu
 * login. It is built by fromJson and moved between screens as a Parcelable. Its upgrade token is
 * what ActionHelper.upgradeAccount later sends back.
 */
package com.baidu.platformsdk.account.coder;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 旧账号（多酷、91、第三方）登录后需要升级或改用百度账号时，服务器返回的账号信息
 */
public class LoginContext implements Parcelable {
    private int accountType;
    private String account;
    private String upgradeToken;

    public static LoginContext fromJson(JSONObject data) {
        LoginContext context = new LoginContext();
        // Missing keys give accountType 0 and empty strings, never null.
        context.accountType = data.optInt("AccountType");
        context.account = data.optString("Account");
        context.upgradeToken = data.optString("UpgradeToken");
        return context;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getAccount() {
        return account;
    }

    public String getUpgradeToken() {
        return upgradeToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel must read these in the same order: the int, then account, then the
        // token.
        dest.writeInt(accountType);
        dest.writeString(account);
        dest.writeString(upgradeToken);
    }

    public static final Creator<LoginContext> CREATOR = new Creator<LoginContext>() {
        @Override
        public LoginContext createFromParcel(Parcel source) {
            LoginContext context = new LoginContext();
            context.accountType = source.readInt();
            context.account = source.readString();
            context.upgradeToken = source.readString();
            return context;
        }

        @Override
        public LoginContext[] newArray(int size) {
            return new LoginContext[size];
        }
    };
}
