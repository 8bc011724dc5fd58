/*
 * Parcelable snapshot of four account flags taken from a LoginUser, for passing to binding
 * screens.
 */
package com.baidu.platformsdk.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.platformsdk.account.coder.LoginUser;

/**
 * 绑定手机页面需要的当前用户信息
 */
public class BindPhoneUser implements Parcelable {
    private boolean hasPhoneNum;
    private boolean baiduUser;
    private boolean user91;
    private boolean bind91PasswordProtectEmail;

    /**
     * Account types other than BAIDU and _91 leave both type flags false; the copied booleans do
     * not follow later changes to the user.
     */
    public static BindPhoneUser from(LoginUser user) {
        BindPhoneUser bindUser = new BindPhoneUser();
        bindUser.hasPhoneNum = user.isMobileBound();
        bindUser.baiduUser = user.getAccountType() == LoginUser.AccountType.BAIDU;
        bindUser.user91 = user.getAccountType() == LoginUser.AccountType._91;
        bindUser.bind91PasswordProtectEmail = user.isProtectEmailBound();
        return bindUser;
    }

    public boolean isHasPhoneNum() {
        return hasPhoneNum;
    }

    public boolean isBaiduUser() {
        return baiduUser;
    }

    public boolean is91User() {
        return user91;
    }

    public boolean isBind91PasswordProtectEmail() {
        return bind91PasswordProtectEmail;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as 1 or 0; createFromParcel must read the four ints in this exact
        // order.
        dest.writeInt(hasPhoneNum ? 1 : 0);
        dest.writeInt(baiduUser ? 1 : 0);
        dest.writeInt(user91 ? 1 : 0);
        dest.writeInt(bind91PasswordProtectEmail ? 1 : 0);
    }

    public static final Creator<BindPhoneUser> CREATOR = new Creator<BindPhoneUser>() {
        @Override
        public BindPhoneUser createFromParcel(Parcel source) {
            BindPhoneUser user = new BindPhoneUser();
            // Any value other than 1 reads as false.
            user.hasPhoneNum = source.readInt() == 1;
            user.baiduUser = source.readInt() == 1;
            user.user91 = source.readInt() == 1;
            user.bind91PasswordProtectEmail = source.readInt() == 1;
            return user;
        }

        @Override
        public BindPhoneUser[] newArray(int size) {
            return new BindPhoneUser[size];
        }
    };
}
