/*
 * Parcelable snapshot of the logged-in user: display name, uid, user type, guest and third-party
 * flags, an OAuth access token and uid, a BDUSS value and an account name. writeToParcel and
 * CREATOR share one fixed sequence of nine values. The enum is written as an explicit number from
 * 0 to 4 and each boolean as 1 or 0, and the reader applies the same mappings in the same order.
 * Getters return the stored fields, except getBaiduBDUSS, which turns null into an empty string.
 */
package com.baidu.platformsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录用户
 * 
 */
public final class BDPlatformUser implements Parcelable {

    /**
     * 用户类型
     *
     */
    public enum UserType {
        /**
         * 未知用户
         */
        Unknown,

        /**
         * 百度用户
         */
        Baidu,

        /**
         * 多酷用户
         */
        Bridetra,
        /**
         * 91用户
         */
        _91,
        /**
         * 认证用户
         */
        Auth,
    }

    /**
     * Reads must follow writeToParcel's order exactly: type, uid, guest flag, access token,
     * display name, third-party flag, OAuth uid, BDUSS, account name.
     */
    public static final Parcelable.Creator<BDPlatformUser> CREATOR = new Parcelable.Creator<BDPlatformUser>() {

        @Override
        public BDPlatformUser createFromParcel(Parcel source) {
        	BDPlatformUser user = new BDPlatformUser();
        	int type = source.readInt();
        	// Explicit numbers instead of ordinal() keep the parcel encoding fixed even if the
        	// enum is reordered. An unrecognised number falls back to Unknown, as 0 does.
        	switch (type) {
			case 0:
				user.setUserType(UserType.Unknown);
				break;
			case 1:
				user.setUserType(UserType.Baidu);
				break;
			case 2:
				user.setUserType(UserType.Bridetra);
				break;
			case 3:
				user.setUserType(UserType._91);
				break;
			case 4:
				user.setUserType(UserType.Auth);
				break;
			default:
				user.setUserType(UserType.Unknown);
				break;
			}
        	user.setUid(source.readString());
        	// 1 means true; any other int reads as false.
        	user.setGuest(source.readInt() == 1);
        	user.setBaiduOAuthAccessToken(source.readString());
        	user.setDisplayName(source.readString());
        	user.setThirdPartyUser(source.readInt() == 1);
        	user.setBaiduOAuthUid(source.readString());
        	user.setBaiduBDUSS(source.readString());
        	user.setBaiduAccountName(source.readString());
            return user;
        }

        @Override
        public BDPlatformUser[] newArray(int size) {
            return new BDPlatformUser[size];
        }
    };
    
    /**
     * 用户名
     */
    private String displayName;

    /**
     * 用户ID
     */
    private String uid;

    /**
     * 用户类型
     */
    private UserType userType;

    /**
     * 是否体验用户
     */
    private boolean isGuest;

    /**
     * 百度OAuthAccessToken
     */
    private String baiduOAuthAccessToken;

    /**
     * 是不是第三方用户
     */
    private boolean isThirdPartyUser;

    private String baiduOauthUid;

    /**
     * 用户的百度账号名
     */
    private String baiduAccountName;

    private String baiduBDUSS;

    public String getBaiduBDUSS() {
        // Callers get an empty string, never null, for an unset BDUSS. writeToParcel still writes
        // the raw field, which may be null.
        return baiduBDUSS == null ? "" : baiduBDUSS;
    }

    public void setBaiduBDUSS(String bduss) {
        this.baiduBDUSS = bduss;
    }

    public String getBaiduAccountName() {
        return baiduAccountName;
    }

    public void setBaiduAccountName(String baiduAccountName) {
        this.baiduAccountName = baiduAccountName;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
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

    /**
     * 得到百度OAuth uid
     * 
     * @return
     */
    public String getBaiduOAuthUid() {
        return baiduOauthUid;
    }

    public void setBaiduOAuthUid(String baiduOAuthUid) {
        this.baiduOauthUid = baiduOAuthUid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	int type = 0;
    	// Mirrors the switch in createFromParcel. Example: a Bridetra user writes 2 and reads back
    	// as Bridetra.
    	switch (userType) {
			case Unknown:
				type = 0;
				break;
			case Baidu:
				type = 1;
				break;
			case Bridetra:
				type = 2;
				break;
			case _91:
				type = 3;
				break;
			case Auth:
				type = 4;
				break;
			default:
				type = 0;
				break;
		}
    	// This write order is the contract createFromParcel reads by, so a new field has to go in
    	// at the same position in both methods.
    	dest.writeInt(type);
    	dest.writeString(uid);
    	// Booleans are written as 1 or 0, which the reader compares against 1.
    	dest.writeInt(isGuest ? 1 : 0);
    	dest.writeString(baiduOAuthAccessToken);
    	dest.writeString(displayName);
    	dest.writeInt(isThirdPartyUser ? 1 : 0);
    	dest.writeString(baiduOauthUid);
    	dest.writeString(baiduBDUSS);
    	dest.writeString(baiduAccountName);
    }

}
