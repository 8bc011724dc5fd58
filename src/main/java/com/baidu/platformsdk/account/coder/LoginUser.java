/*
 * A logged-in user as decoded from a login reply, carried between components as a Parcelable and
 * converted for the public API. fromJson reads the reply Data. getAutoLoginToken packs the type
 * number, uid and sign for stored auto-login records. toPlatformUser maps the fields onto a
 * BDPlatformUser. After construction only mobileBound and ueda can change. Missing uid, userName
 * and accessToken decode to empty strings, while bduss, bdUid, ueda and autoLoginSign stay null.
 */
package com.baidu.platformsdk.account.coder;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.platformsdk.BDPlatformUser;

import org.json.JSONObject;

/**
 * 登录成功后服务器返回的用户
 */
public class LoginUser implements Parcelable {

    /**
     * 账号类型，数值与PlatformPrefs中记录的登录类型一致
     */
    public enum AccountType {
        BAIDU(0), BRIDETRA(1), _91(2), GUEST(3), THIRD_PARTY(4);

        private final int value;

        AccountType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear search over the five constants; an unknown number such as 9 maps to BAIDU instead
         * of failing, for JSON and parcel input alike.
         */
        public static AccountType valueOf(int value) {
            for (AccountType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return BAIDU;
        }
    }

    private String uid;
    private String userName;
    private String accessToken;
    private String bduss;
    private String bdUid;
    /**
     * Defaults to BAIDU, so a LoginUser built without parsing still has a non-null type.
     */
    private AccountType accountType = AccountType.BAIDU;
    private boolean mobileBound;
    private boolean protectEmailBound;
    private String ueda;
    private String autoLoginSign;

    /**
     * 解析登录应答的Data
     */
    public static LoginUser fromJson(JSONObject data) {
        LoginUser user = new LoginUser();
        user.uid = data.optString("Uid");
        user.userName = data.optString("UserName");
        user.accessToken = data.optString("AccessToken");
        // Null when missing, like the other optional fields below; hasBduss treats null and empty
        // the same.
        user.bduss = data.optString("BDUSS", null);
        user.bdUid = data.optString("BdUid", null);
        user.accountType = AccountType.valueOf(data.optInt("AccountType"));
        // Only the integer 1 counts as bound; a missing key or any other value gives false.
        user.mobileBound = data.optInt("MobileBound") == 1;
        user.protectEmailBound = data.optInt("ProtectEmailBound") == 1;
        user.ueda = data.optString("Ueda", null);
        user.autoLoginSign = data.optString("AutoLoginSign", null);
        return user;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getBduss() {
        return bduss;
    }

    public boolean hasBduss() {
        return !TextUtils.isEmpty(bduss);
    }

    public String getBdUid() {
        return bdUid;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public boolean isGuest() {
        return accountType == AccountType.GUEST;
    }

    public boolean isThirdPartyUser() {
        return accountType == AccountType.THIRD_PARTY;
    }

    public boolean isMobileBound() {
        return mobileBound;
    }

    public void setMobileBound(boolean mobileBound) {
        this.mobileBound = mobileBound;
    }

    /**
     * 91账号是否绑定了密保邮箱
     */
    public boolean isProtectEmailBound() {
        return protectEmailBound;
    }

    public String getUeda() {
        return ueda;
    }

    public void setUeda(String ueda) {
        this.ueda = ueda;
    }

    public AutoLoginToken getAutoLoginToken() {
        // A new token is built on every call from the current type value, uid and sign; for a
        // guest its type is 3.
        return new AutoLoginToken(accountType.getValue(), uid, autoLoginSign);
    }

    /**
     * 同一个平台账号（uid相同）
     */
    public boolean isSameAccount(LoginUser other) {
        // Only uid is compared. Two users parsed without a Uid both have "", so they count as the
        // same account.
        return other != null && TextUtils.equals(uid, other.uid);
    }

    public BDPlatformUser.UserType getUserType() {
        // GUEST falls into the default branch and becomes Unknown; guest status is carried
        // separately by setGuest in toPlatformUser.
        switch (accountType) {
            case BAIDU:
                return BDPlatformUser.UserType.Baidu;
            case BRIDETRA:
                return BDPlatformUser.UserType.Bridetra;
            case _91:
                return BDPlatformUser.UserType._91;
            case THIRD_PARTY:
                return BDPlatformUser.UserType.Auth;
            default:
                return BDPlatformUser.UserType.Unknown;
        }
    }

    public BDPlatformUser toPlatformUser(Context context) {
        BDPlatformUser user = new BDPlatformUser();
        user.setUid(uid);
        user.setDisplayName(userName);
        user.setUserType(getUserType());
        user.setGuest(isGuest());
        user.setThirdPartyUser(isThirdPartyUser());
        user.setBaiduOAuthAccessToken(accessToken);
        user.setBaiduOAuthUid(bdUid);
        user.setBaiduBDUSS(bduss);
        // The account name is set only for Baidu accounts; for other types it is null, while the
        // display name still carries userName.
        user.setBaiduAccountName(accountType == AccountType.BAIDU ? userName : null);
        return user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(userName);
        dest.writeString(accessToken);
        dest.writeString(bduss);
        dest.writeString(bdUid);
        // The type is stored as its number and restored through valueOf(int), and every field must
        // be written in the exact order createFromParcel reads it.
        dest.writeInt(accountType.getValue());
        dest.writeInt(mobileBound ? 1 : 0);
        dest.writeInt(protectEmailBound ? 1 : 0);
        dest.writeString(ueda);
        dest.writeString(autoLoginSign);
    }

    public static final Creator<LoginUser> CREATOR = new Creator<LoginUser>() {
        @Override
        public LoginUser createFromParcel(Parcel source) {
            LoginUser user = new LoginUser();
            user.uid = source.readString();
            user.userName = source.readString();
            user.accessToken = source.readString();
            user.bduss = source.readString();
            user.bdUid = source.readString();
            user.accountType = AccountType.valueOf(source.readInt());
            user.mobileBound = source.readInt() == 1;
            user.protectEmailBound = source.readInt() == 1;
            user.ueda = source.readString();
            user.autoLoginSign = source.readString();
            return user;
        }

        @Override
        public LoginUser[] newArray(int size) {
            return new LoginUser[size];
        }
    };
}
