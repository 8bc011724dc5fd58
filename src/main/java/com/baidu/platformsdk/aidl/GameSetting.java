/*
 * Holds the game's SDK configuration (app id, key, server domain, orientation, channel and uid
 * preference type) and passes it between processes as a Parcelable. CREATOR reads the fields in
 * the same order writeToParcel writes them. It routes domain and orientation through their
 * setters, so the same rules apply to parceled data.
 */
package com.baidu.platformsdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public final class GameSetting implements Parcelable {

    public static final Parcelable.Creator<GameSetting> CREATOR = new Parcelable.Creator<GameSetting>() {

        public GameSetting createFromParcel(Parcel in) {
            GameSetting result = new GameSetting();
            result.setAppID(in.readInt());
            result.setAppKey(in.readString());
            // Domain is encoded as 1 for debug and 0 for online; any other value read back maps to
            // DOMAIN_ONLINE.
            result.setDomain(in.readInt() == 1 ? Domain.DOMAIN_DEBUG : Domain.DOMAIN_ONLINE);
            // Because this goes through setOrientation, a parceled value such as 2 is dropped and
            // the default 0 remains.
            result.setOrientation(in.readInt());
            result.setChannel(in.readString());
            result.setUidprefertype(in.readInt());
            return result;
        }

        public GameSetting[] newArray(int size) {
            return new GameSetting[size];
        }
    };

    public enum Domain {
        /* 线上环境 */
        DOMAIN_ONLINE,

        /* Debug环境 */
        DOMAIN_DEBUG,
    }

    private Domain domain;

    private int appID;

    private String appKey;

    private int orientation = 0;

    private String channel;

    private int uidprefertype;

    /**
     * A new setting targets the online domain until setDomain changes it.
     */
    public GameSetting() {
        domain = Domain.DOMAIN_ONLINE;
    }

    public Domain getDomain() {
        return domain;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public int getAppID() {
        return appID;
    }

    public void setAppID(int appID) {
        this.appID = appID;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        // only 0, 1 and 4 are accepted; other values keep the current orientation
        switch (orientation) {
        case 0:
        case 1:
        case 4:
            this.orientation = orientation;
            break;

        default:
            break;
        }
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getUidprefertype() {
        return uidprefertype;
    }

    public void setUidprefertype(int uidprefertype) {
        this.uidprefertype = uidprefertype;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order must match createFromParcel exactly, since fields are read back by position.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appID);
        dest.writeString(appKey);
        dest.writeInt(domain == Domain.DOMAIN_DEBUG ? 1 : 0);
        dest.writeInt(orientation);
        dest.writeString(channel);
        dest.writeInt(uidprefertype);
    }

}
