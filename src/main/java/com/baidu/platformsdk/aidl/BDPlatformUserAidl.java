/*
 * Carries a signed-in user's identity and Baidu credentials across process boundaries as an
 * Android Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in the
 * same order, because a parcel is read back purely by position. That order is type, uid, guest
 * flag, access token, display name, third-party flag, OAuth uid, BDUSS and account name. Booleans
 * travel as ints, 1 for true and 0 for false.
 */
package com.baidu.platformsdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 多进程aidl 返回BDPlatformUserAidl数据结构
 * 
 */
public final class BDPlatformUserAidl implements Parcelable {

    /**
     * Rebuilds an instance through the setters. For the two flags, any int other than 1 is read
     * back as false.
     */
    public static final Parcelable.Creator<BDPlatformUserAidl> CREATOR =
        new Parcelable.Creator<BDPlatformUserAidl>() {

            public BDPlatformUserAidl createFromParcel(Parcel in) {
                BDPlatformUserAidl result = new BDPlatformUserAidl();
                result.setType(in.readInt());
                result.setUid(in.readString());
                result.setGuest(in.readInt() == 1);
                result.setBaiduOAuthAccessToken(in.readString());
                result.setDisplayName(in.readString());
                result.setThirdPartyUser(in.readInt() == 1);
                result.setBaiduOAuthUid(in.readString());
                result.setBaiduBDUSS(in.readString());
                result.setBaiduAccountName(in.readString());
                return result;
            }

            public BDPlatformUserAidl[] newArray(int size) {
                return new BDPlatformUserAidl[size];
            }
        };

    /**
     * The login account type code, carried through the parcel as a plain int with no range check.
     */
    private int type;

    /**
     * 用户的唯一号
     */
    private String uid;

    /**
     * 百度授权的token
     */
    private String baiduOAuthAccessToken;

    /**
     * 是否来自于第三方用户
     */
    private boolean isGuest;

    /**
     * 是否为跳转到百度平台登录的第三方用户
     */
    private boolean isThirdPartyUser;

    /**
     * 用户名
     */
    private String displayName;

    /**
     * 百度身份下的OAuthId
     */
    private String baiduOauthUid;

    /**
     * 百度bduss
     */
    private String baiduBDUSS;

    /**
     * 百度账号
     */
    private String baiduAccountName;

    /**
     * Returns an empty string instead of null, unlike the other getters, which return null when a
     * field was never set.
     */
    public String getBaiduBDUSS() {
        return baiduBDUSS == null ? "" : baiduBDUSS;
    }

    public void setBaiduBDUSS(String baiduBDUSS) {
        this.baiduBDUSS = baiduBDUSS;
    }

    public String getBaiduAccountName() {
        return baiduAccountName;
    }

    public void setBaiduAccountName(String baiduAccountName) {
        this.baiduAccountName = baiduAccountName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBaiduOAuthAccessToken() {
        return baiduOAuthAccessToken;
    }

    public void setBaiduOAuthAccessToken(String baiduOAuthAccessToken) {
        this.baiduOAuthAccessToken = baiduOAuthAccessToken;
    }

    /**
     * 区分登录账号类型
     */
    public boolean isGuest() {
        return isGuest;
    }

    public void setGuest(boolean isGuest) {
        this.isGuest = isGuest;
    }

    public boolean isThirdPartyUser() {
        return isThirdPartyUser;
    }

    public void setThirdPartyUser(boolean isThirdPartyUser) {
        this.isThirdPartyUser = isThirdPartyUser;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getBaiduOAuthUid() {
        return baiduOauthUid;
    }

    public void setBaiduOAuthUid(String baiduOauthUid) {
        this.baiduOauthUid = baiduOauthUid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Changing this order or adding a field needs the same change in createFromParcel; otherwise
     * every later field is read from the wrong slot.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(uid);
        dest.writeInt(isGuest ? 1 : 0);
        dest.writeString(baiduOAuthAccessToken);
        dest.writeString(displayName);
        dest.writeInt(isThirdPartyUser ? 1 : 0);
        dest.writeString(baiduOauthUid);
        dest.writeString(baiduBDUSS);
        dest.writeString(baiduAccountName);
    }
}
