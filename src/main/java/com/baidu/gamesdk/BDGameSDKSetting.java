package com.baidu.gamesdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SDK 初始化参数定义
 *
 * @category SDK
 */
public final class BDGameSDKSetting implements Parcelable {

    /**
     * SDK Domain
     * <p/>
     * Release        : 正式发布
     * Debug          : 调试环境
     *
     * @category SDK
     */
    public enum Domain {

        /**
         * The Release.
         */
        RELEASE,

        /**
         * The Debug.
         */
        DEBUG
    }

    /**
     * The enum Orientation.
     *
     * @category SDK
     */
    public enum Orientation {

        /**
         * The Portrait.
         */
        PORTRAIT,

        /**
         * The Landspace.
         */
        LANDSCAPE
    }

    private int appID;
    private String appKey;
    private Domain domain;
    private Orientation orientation;

    /**
     * Defaults are LANDSCAPE and RELEASE. appID stays 0 and appKey stays null until set.
     */
    public BDGameSDKSetting() {
        super();
        orientation = Orientation.LANDSCAPE;
        domain = Domain.RELEASE;
    }

    /**
     * Gets app id.
     *
     * @return the app id
     * @category SDK
     */
    public int getAppID() {
        return appID;
    }

    /**
     * Sets app id.
     *
     * @param appID the app id
     * @category SDK
     */
    public void setAppID(int appID) {
        this.appID = appID;
    }

    /**
     * Gets app key.
     *
     * @return the app key
     * @category SDK
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * Sets app key.
     *
     * @param appKey the app key
     * @category SDK
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Gets domain.
     *
     * @return the domain
     * @category SDK
     */
    public Domain getDomain() {
        return domain;
    }

    /**
     * Sets domain.
     *
     * @param domain the domain
     * @category SDK
     */
    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    /**
     * Gets orientation.
     *
     * @return the orientation
     * @category SDK
     */
    public Orientation getOrientation() {
        return orientation;
    }

    /**
     * Sets orientation.
     *
     * @param orientation the orientation
     * @category SDK
     */
    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    /**
     * Describe contents int.
     *
     * @return the int
     * @category SDK
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write to parcel.
     *
     * @param dest  the dest
     * @param flags the flags
     * @category SDK
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order is appID, appKey, domain, orientation. createFromParcel must read in exactly
        // this order.
        dest.writeInt(appID);
        dest.writeString(appKey);
        // DEBUG is written as 0 and anything else, null included, as 1. A null domain therefore
        // comes back as RELEASE.
        dest.writeInt(Domain.DEBUG.equals(domain) ? 0 : 1);
        // PORTRAIT is written as 0, otherwise 1. A null orientation comes back as LANDSCAPE.
        dest.writeInt(Orientation.PORTRAIT.equals(orientation) ? 0 : 1);
    }

    public static final Parcelable.Creator<BDGameSDKSetting> CREATOR = new Parcelable.Creator<BDGameSDKSetting>() {

        @Override
        public BDGameSDKSetting createFromParcel(Parcel source) {
            BDGameSDKSetting setting = new BDGameSDKSetting();
            setting.setAppID(source.readInt());
            setting.setAppKey(source.readString());
            // Only 0 maps to DEBUG, and every other value maps to RELEASE, mirroring
            // writeToParcel.
            setting.setDomain(0 == source.readInt() ? Domain.DEBUG : Domain.RELEASE);
            // Only 0 maps to PORTRAIT, and every other value maps to LANDSCAPE.
            setting.setOrientation(0 == source.readInt() ? Orientation.PORTRAIT : Orientation.LANDSCAPE);
            return setting;
        }

        @Override
        public BDGameSDKSetting[] newArray(int size) {
            return new BDGameSDKSetting[size];
        }
    };
}
