/*
 * Global mutable settings shared through static fields: server URLs rebuilt from a system
 * property, screen metrics, session and login tokens, and cloud flags.
 */
package com.baidu.platformsdk.protocol;

import com.baidu.platformsdk.BDPlatformSetting;

/**
 * 协议与界面的全局配置
 */
public class ProtocolConfig {
    /** 平台服务器地址的设置项（系统属性），如 http://127.0.0.1:8080 */
    public static final String SERVER_PROPERTY = "bdp.server";

    /**
     * refresh reads this, so a new domain takes effect only after refresh runs.
     */
    public static BDPlatformSetting.Domain domain = BDPlatformSetting.Domain.DOMAIN_ONLINE;
    /**
     * Null until refresh is first called.
     */
    public static String SERVER_URL;
    public static String TAG_LIST_URL;
    public static String mtaAppKey = "bdp_platform_mta";

    /** 游戏设置的屏幕方向，见BDPlatformSetting.getOrientation */
    public static int orientation;
    public static int windowWidth;
    public static int windowHeight;
    public static int screenShortSide;
    public static int screenLongSide;
    public static int widthPrimary;
    public static int widthSecondary;

    /** 握手得到的会话凭证，为空时需先握手 */
    public static String cachedToken;

    /** 老多酷SDK的自动登录信息 */
    public static String bridetraToken;
    public static String bridetraOpenId;

    public static boolean externalUrlWorking;
    public static boolean isCloudGame;
    public static boolean cloudLoginEnabled;

    /**
     * 按当前域名重新生成服务器地址
     */
    public static void refresh() {
        // An unset property gives an empty base, so the URLs become relative paths such as
        // /platform, and externalUrlWorking is false.
        String base = System.getProperty(SERVER_PROPERTY, "");
        // One trailing slash is dropped, so "base/" in the debug domain yields
        // "base/debug/platform".
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        String path = domain == BDPlatformSetting.Domain.DOMAIN_DEBUG ? "/debug" : "";
        SERVER_URL = base + path + "/platform";
        TAG_LIST_URL = base + path + "/tag";
        externalUrlWorking = !base.isEmpty();
    }

    /**
     * Clears the session and login tokens and the window size; the URLs, screen sides and other
     * fields are kept.
     */
    public static void reset() {
        cachedToken = null;
        bridetraToken = null;
        bridetraOpenId = null;
        windowWidth = 0;
        windowHeight = 0;
    }

    /**
     * One flag sets both cloud fields together.
     */
    public static void setCloudPhoneEnvironment(boolean cloudPhone) {
        isCloudGame = cloudPhone;
        cloudLoginEnabled = cloudPhone;
    }
}
