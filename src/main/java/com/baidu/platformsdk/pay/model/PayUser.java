/*
 * Snapshot of a LoginUser's uid, name and guest flag. It is Parcelable, so it can cross activity
 * or process boundaries.
 */
package com.baidu.platformsdk.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.platformsdk.account.coder.LoginUser;

/**
 * 收银台的付款用户
 */
public class PayUser implements Parcelable {
    private String uid;
    private String userName;
    private boolean guest;

    /**
     * Copies values at call time; later changes to the LoginUser are not seen.
     */
    public static PayUser from(LoginUser user) {
        PayUser payUser = new PayUser();
        payUser.uid = user.getUid();
        payUser.userName = user.getUserName();
        payUser.guest = user.isGuest();
        return payUser;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isGuest() {
        return guest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match createFromParcel exactly: uid, userName, then guest as an int.
        dest.writeString(uid);
        dest.writeString(userName);
        dest.writeInt(guest ? 1 : 0);
    }

    public static final Creator<PayUser> CREATOR = new Creator<PayUser>() {
        @Override
        public PayUser createFromParcel(Parcel source) {
            PayUser user = new PayUser();
            user.uid = source.readString();
            user.userName = source.readString();
            // Only 1 reads as guest; writeToParcel writes 1 or 0.
            user.guest = source.readInt() == 1;
            return user;
        }

        @Override
        public PayUser[] newArray(int size) {
            return new PayUser[size];
        }
    };
}
