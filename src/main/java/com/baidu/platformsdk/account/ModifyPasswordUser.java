/*
 * Holds what the password-change screen needs about the current user, built from a LoginUser
 * through from() and passed between Android components as a Parcelable. Only two things are kept:
 * whether the account is a Baidu account, and the user name.
 */
package com.baidu.platformsdk.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.platformsdk.account.coder.LoginUser;

/**
 * 修改密码页面需要的当前用户信息
 */
public class ModifyPasswordUser implements Parcelable {
    private boolean baiduUser;
    private String userName;

    public static ModifyPasswordUser from(LoginUser user) {
        ModifyPasswordUser passwordUser = new ModifyPasswordUser();
        // True only for the BAIDU type; guest, third-party and every other type give false.
        passwordUser.baiduUser = user.getAccountType() == LoginUser.AccountType.BAIDU;
        passwordUser.userName = user.getUserName();
        return passwordUser;
    }

    public boolean isBaiduUser() {
        return baiduUser;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as an int that createFromParcel compares with 1, and the two fields
        // must be read back in the same order they are written here.
        dest.writeInt(baiduUser ? 1 : 0);
        dest.writeString(userName);
    }

    public static final Creator<ModifyPasswordUser> CREATOR = new Creator<ModifyPasswordUser>() {
        @Override
        public ModifyPasswordUser createFromParcel(Parcel source) {
            ModifyPasswordUser user = new ModifyPasswordUser();
            user.baiduUser = source.readInt() == 1;
            user.userName = source.readString();
            return user;
        }

        @Override
        public ModifyPasswordUser[] newArray(int size) {
            return new ModifyPasswordUser[size];
        }
    };
}
