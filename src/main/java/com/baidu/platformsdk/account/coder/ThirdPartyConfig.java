/*
 * Immutable settings for a third-party login page, passed between Android components as a
 * Parcelable: a type code, the page to load and the redirect URL.
 */
package com.baidu.platformsdk.account.coder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 第三方账号登录页的配置
 */
public class ThirdPartyConfig implements Parcelable {
    private final int type;
    private final String loginUrl;
    private final String redirectUrl;

    public ThirdPartyConfig(int type, String loginUrl, String redirectUrl) {
        this.type = type;
        this.loginUrl = loginUrl;
        this.redirectUrl = redirectUrl;
    }

    public int getType() {
        return type;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(loginUrl);
        dest.writeString(redirectUrl);
    }

    public static final Creator<ThirdPartyConfig> CREATOR = new Creator<ThirdPartyConfig>() {
        @Override
        public ThirdPartyConfig createFromParcel(Parcel source) {
            // Java evaluates the arguments left to right, so the reads follow writeToParcel's
            // order of type, loginUrl, redirectUrl. Swapping the two URL parameters would silently
            // swap the values.
            return new ThirdPartyConfig(source.readInt(), source.readString(), source.readString());
        }

        @Override
        public ThirdPartyConfig[] newArray(int size) {
            return new ThirdPartyConfig[size];
        }
    };
}
