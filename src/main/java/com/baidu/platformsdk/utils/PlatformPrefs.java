/*
 * Reads and writes SDK settings in one private SharedPreferences file, PREFS_NAME, with a getter
 * and setter pair for each value. Each call opens the file through the Context, and each setter
 * writes one key with commit(), which saves synchronously on the calling thread and whose boolean
 * result is ignored. Getters fall back to a per-key default when the key is absent, so callers
 * cannot tell an unset value from one saved equal to that default. Some keys get a caller-supplied
 * bduss string appended to keep one value per bduss, and getDkUserId alone reads a file named by
 * the caller.
 */
package com.baidu.platformsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

public class PlatformPrefs {

    /**
     * File name used by every accessor except getDkUserId; changing it leaves everything already
     * saved unreachable.
     */
    private static final String PREFS_NAME = "bdp_pref";
    /**
     * These strings are the keys stored on disk, so changing a constant's value makes earlier
     * saved data unreachable, and two constants with the same value would overwrite each other.
     */
    private static final String KEY_PASSWORD = "pkm";
    private static final String KEY_AUTO_LOGIN_ENABLED = "al";
    private static final String KEY_LAST_PAY_CHANNEL = "lpcg";
    private static final String KEY_CLIENT_VERSION = "cev";
    private static final String KEY_PLUGIN_VERSION = "pcv";
    private static final String KEY_BASE_VERSION = "bcv";
    private static final String KEY_LAST_LOGIN_APP_TYPE = "llat";
    private static final String KEY_LAST_REMINDER_TIME = "larm";
    private static final String KEY_OPEN_PRIOR_CHANNEL = "isOpenPriorChannel";
    /**
     * Used as a prefix: the full key is this text followed by bduss, so bduss "abc" gives
     * "aliFastPayAbandonDateabc", and a null bduss is appended as "null".
     */
    private static final String KEY_ALI_FAST_PAY_ABANDON_DATE = "aliFastPayAbandonDate";
    private static final String KEY_OPEN_DK_LOGIN_ENTRANCE = "is_open_dk_login_entrance";
    private static final String KEY_OPEN_91DK_LOGIN_ENTRANCE = "is_open_91dk_login_entrance";
    private static final String KEY_AUTHENTICATE_VERSION = "authenticate_version";
    private static final String KEY_AUTHENTICATE_STATE = "authenticate_state";
    private static final String KEY_SUPPORT_SCHEME_DATA = "support_scheme_data";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_OAID = "oaid";

    /**
     * Returns -1 when no type has been saved yet.
     */
    public static int getLastLoginAppType(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(KEY_LAST_LOGIN_APP_TYPE, -1);
    }

    public static void setLastLoginAppType(Context context, int appId) {
        // Overwrites any earlier type; saving -1 reads back the same as never saving.
        Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_LAST_LOGIN_APP_TYPE, appId);
        editor.commit();
    }

    /**
     * A missing or empty stored value returns null without calling decrypt; any other value is
     * passed through CryptoUtils.decrypt.
     */
    public static String getPassword(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String pw = settings.getString(KEY_PASSWORD, null);
        if (!TextUtils.isEmpty(pw)) {
            return com.baidu.platformsdk.protocol.crypto.CryptoUtils.decrypt(pw);
        }
        return null;
    }

    /**
     * Stores whatever CryptoUtils.encrypt returns, and getPassword relies on the matching decrypt
     * to read it back.
     */
    public static void setPassword(Context context, String password) {
        Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_PASSWORD, com.baidu.platformsdk.protocol.crypto.CryptoUtils.encrypt(password));
        editor.commit();
    }

    /**
     * Defaults to true, so auto login counts as enabled until false is saved.
     */
    public static boolean isAutoLoginEnabled(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(KEY_AUTO_LOGIN_ENABLED, true);

    }

    /**
     * Takes a boxed Boolean; passing null throws NullPointerException when it is unboxed for
     * putBoolean.
     */
    public static void setAutoLoginEnabled(Context context, Boolean autoEnable) {
        Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_AUTO_LOGIN_ENABLED, autoEnable);
        editor.commit();
    }

    /**
     * Client, plugin and base versions are all strings that default to "0" when never saved.
     */
    public static String getClientVersion(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(KEY_CLIENT_VERSION, "0");
    }

    public static void setClientVersion(Context context, String version) {
        Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_CLIENT_VERSION, version);
        editor.commit();
    }

    public static void setLastPayChannel(Context context, String channel) {
        Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_LAST_PAY_CHANNEL, channel);
        editor.commit();
    }

    /**
     * Defaults to the empty string, not null, when no channel has been saved.
     */
    public static String getLastPayChannel(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(KEY_LAST_PAY_CHANNEL, "");
    }

    public static void setPluginVersion(Context context, String version) {
        Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_PLUGIN_VERSION, version);
        editor.commit();
    }

    public static String getBaseVersion(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(KEY_BASE_VERSION, "0");
    }

    /**
     * Stores whatever long the caller passes; getLastReminderTime returns 0 until one is saved.
     */
    public static void setLastReminderTime(Context context, long currentTime) {
        Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(KEY_LAST_REMINDER_TIME, currentTime);
        editor.commit();
    }

    public static long getLastReminderTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getLong(KEY_LAST_REMINDER_TIME, 0);
    }

    public static void setBaseVersion(Context context, String version) {
        Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_BASE_VERSION, version);
        editor.commit();
    }

    /**
     * Same "0" default as the client and base versions.
     */
    public static String getPluginVersion(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(KEY_PLUGIN_VERSION, "0");
    }

    public static void setOpenPriorChannel(Context context, boolean isOpen) {
        Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_OPEN_PRIOR_CHANNEL, isOpen);
        editor.commit();
    }

    /**
     * False until setOpenPriorChannel saves true.
     */
    public static boolean isOpenPriorChannel(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(KEY_OPEN_PRIOR_CHANNEL, false);
    }

    /**
     * Keeps one value per bduss under the prefixed key, so reading it back needs the same bduss
     * string.
     */
    public static void setAliFastPayAbandonDate(Context context, String bduss, long expires) {
        Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(KEY_ALI_FAST_PAY_ABANDON_DATE + bduss, expires);
        editor.commit();
    }

    /**
     * Returns 0 for a bduss that has no saved date.
     */
    public static long getAliFastPayAbandonDate(Context context, String bduss) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getLong(KEY_ALI_FAST_PAY_ABANDON_DATE + bduss, 0);
    }

    /**
     * The two login-entrance flags use separate keys, and both default to false.
     */
    public static void setOpenDkLoginEntrance(Context context, boolean isOpen) {
        Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_OPEN_DK_LOGIN_ENTRANCE, isOpen);
        editor.commit();
    }

    /**
     * Reads only the DK flag; the 91DK flag is stored and read on its own.
     */
    public static boolean isOpenDkLoginEntrance(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(KEY_OPEN_DK_LOGIN_ENTRANCE, false);
    }

    public static void setOpen91DkLoginEntrance(Context context, boolean isOpen) {
        Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_OPEN_91DK_LOGIN_ENTRANCE, isOpen);
        editor.commit();
    }

    public static boolean isOpen91DkLoginEntrance(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(KEY_OPEN_91DK_LOGIN_ENTRANCE, false);
    }

    /**
     * Any int is accepted; saving 0 reads back the same as never saving.
     */
    public static void setAuthenticateVersion(Context context, int version) {
        Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_AUTHENTICATE_VERSION, version);
        editor.commit();
    }

    /**
     * Defaults to 0 when unset.
     */
    public static int getAuthenticateVersion(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(KEY_AUTHENTICATE_VERSION, 0);
    }

    /**
     * Stored per bduss like the abandon date; getAuthenticateState returns null, not an empty
     * string, for a bduss with nothing saved.
     */
    public static void setAuthenticateState(Context context, String bduss, String state) {
        Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_AUTHENTICATE_STATE + bduss, state);
        editor.commit();
    }

    public static String getAuthenticateState(Context context, String bduss) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(KEY_AUTHENTICATE_STATE + bduss, null);
    }


    public static void setSupportSchemeData(Context context, String data) {
        Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_SUPPORT_SCHEME_DATA, data);
        editor.commit();
    }

    /**
     * Returns "" when nothing has been saved.
     */
    public static String getSupportSchemeData(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(KEY_SUPPORT_SCHEME_DATA, "");
    }


    /**
     * Unlike every other getter, opens the preferences file named by prefsName and reads the
     * literal key "dkuserid" from it, returning "" if it is absent; no method in this class writes
     * that key.
     */
    public static String getDkUserId(Context context, String prefsName) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return settings.getString("dkuserid", "");
    }
    
    public static void setDeviceId(Context context, String deviceId) {
        Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_DEVICE_ID, deviceId);
        editor.commit();
    }

    /**
     * Device id and OAID are plain strings that default to ""; each setter overwrites any earlier
     * value.
     */
    public static String getDeviceId(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(KEY_DEVICE_ID, "");
    }
    
    public static void setOaid(Context context, String oaid) {
        Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_OAID, oaid);
        editor.commit();
    }

    public static String getOaid(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(KEY_OAID, "");
    }
    
    /**
     * The activity image and URL keys are string literals, not constants, so each setter and its
     * getter must be changed together or saved values are lost.
     */
    public static void setActivityImg(Context context, String activityImg) {
        Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("activity_img", activityImg);
        editor.commit();
    }

    public static String getActivityImg(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString("activity_img", "");
    }
    
    public static void setActivityUrl(Context context, String activityUrl) {
        Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("activity_url", activityUrl);
        editor.commit();
    }

    public static String getActivityUrl(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString("activity_url", "");
    }

}
