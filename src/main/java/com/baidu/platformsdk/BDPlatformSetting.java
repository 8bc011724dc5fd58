/*
 * Parcelable bundle of start-up settings for init: app id, app key, server domain, screen
 * orientation, channel and a uid preference type. writeToParcel and CREATOR must keep the same
 * field order (int, String, int, int, String, int), because a parcel is read back strictly in
 * sequence. The domain enum travels as an int flag, and the orientation passes through its
 * filtering setter on the way back in, so both come out normalized.
 */
package com.baidu.platformsdk;

import android.content.pm.ActivityInfo;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * sdkonline初始化参数.<br />
 * 
 */
public final class BDPlatformSetting implements Parcelable {

    private int appID;

    private String appKey;

    private Domain domain = Domain.DOMAIN_ONLINE;

    /**
     * The default 0 is the value of ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so an unset
     * orientation means landscape.
     */
    private int orientation = 0;

    private String channel;
    
    /**
     * 获取uid的偏好类型
     */
    private int uidprefertype;

    /**
     * Rebuilds the object through the setters, reading in exactly the order writeToParcel wrote.
     */
    public static final Parcelable.Creator<BDPlatformSetting> CREATOR = new Parcelable.Creator<BDPlatformSetting>() {

        @Override
        public BDPlatformSetting createFromParcel(Parcel source) {
            BDPlatformSetting setting = new BDPlatformSetting();
            setting.setAppID(source.readInt());
            setting.setAppKey(source.readString());
            // Any value other than 1 reads back as DOMAIN_ONLINE.
            setting.setDomain(source.readInt() == 1 ? Domain.DOMAIN_DEBUG : Domain.DOMAIN_ONLINE);
            // Goes through setOrientation, so an unsupported value in the parcel leaves the
            // default 0.
            setting.setOrientation(source.readInt());
            setting.setChannel(source.readString());
            setting.setUidprefertype(source.readInt());
            return setting;
        }

        @Override
        public BDPlatformSetting[] newArray(int size) {
            return new BDPlatformSetting[size];
        }
    };

    public enum Domain {
        /**
         * 正式环境
         */
        DOMAIN_ONLINE,

        /**
         * 测试环境
         */
        DOMAIN_DEBUG
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appID);
        dest.writeString(appKey);
        // Example: DOMAIN_DEBUG writes 1 and DOMAIN_ONLINE writes 0, matching the reader's check
        // for 1.
        dest.writeInt(domain == Domain.DOMAIN_DEBUG ? 1 : 0);
        dest.writeInt(orientation);
        dest.writeString(channel);
        dest.writeInt(uidprefertype);
    }

    /**
     * @return {@link Domain#DOMAIN_ONLINE}: 服务器上的正式环境 <br />
     *         {@link Domain#DOMAIN_DEBUG}: 服务器上的测试环境 <br />
     */
    public Domain getDomain() {
        return domain;
    }

    /**
     * @param domain
     * 
     *            {@link Domain#DOMAIN_ONLINE}: 服务器上的正式环境 <br />
     *            {@link Domain#DOMAIN_DEBUG}: 服务器上的测试环境 <br />
     * 
     */
    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    /**
     * 综合类游戏appID , 其他可暂不填.
     * 
     * @return
     */
    public int getAppID() {
        return appID;
    }

    /**
     * 设置游戏ID
     * 
     * @param appID
     */
    public void setAppID(int appID) {
        this.appID = appID;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * 综合类游戏appKey , 其他类可暂不填.
     * 
     * @param appKey
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * @return {@link ActivityInfo SCREEN_ORIENTATION_PORTRAIT}: 竖屏<br />
     *         {@link ActivityInfo SCREEN_ORIENTATION_LANDSCAPE}: 横屏<br />
     *         {@link ActivityInfo SCREEN_ORIENTATION_SENSOR}: 随传感器<br />
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * 仅支持{@link ActivityInfo SCREEN_ORIENTATION_PORTRAIT
     * ActivityInfo#SCREEN_ORIENTATION_PORTRAIT} 、
     * {@link ActivityInfo SCREEN_ORIENTATION_LANDSCAPE
     * ActivityInfo#SCREEN_ORIENTATION_LANDSCAPE} 和
     * {@link ActivityInfo SCREEN_ORIENTATION_SENSOR
     * ActivityInfo#SCREEN_ORIENTATION_SENSOR}!<br />
     * 
     * @param orientation
     */
    public void setOrientation(int orientation) {
        // Only landscape, portrait and sensor are accepted. Any other value is ignored and the
        // previous orientation stays. Example: setOrientation(SCREEN_ORIENTATION_PORTRAIT)
        // followed by setOrientation(SCREEN_ORIENTATION_REVERSE_LANDSCAPE) leaves portrait.
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR:
                this.orientation = orientation;
                break;
        }
    }

    public String getChannel() {
        return channel;
    }

    /**
     * 渠道号，默认为null
     * @param channel
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getUidprefertype() {
        return uidprefertype;
    }

    /**
     * @param pPrefertype
     */
    public void setUidprefertype(int pPrefertype) {
        this.uidprefertype = pPrefertype;
    }
}
