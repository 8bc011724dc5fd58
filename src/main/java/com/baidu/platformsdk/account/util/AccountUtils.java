/*
 * Reads the login left by the older 91 SDK from its private SharedPreferences file and returns an
 * AccountInfo only when both stored values are present.
 */
package com.baidu.platformsdk.account.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class AccountUtils {
    /** 旧版91 SDK的账号记录文件 */
    private static final String OLD_91_PREFS = "nd_account";

    /**
     * 读取旧版91 SDK登录过的账号，没有时返回null
     */
    public static AccountInfo getOldAccountInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(OLD_91_PREFS, Context.MODE_PRIVATE);
        String account = prefs.getString("account", null);
        String credential = prefs.getString("credential", null);
        // An account without a credential, or either value empty, counts as no old login.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(credential)) {
            return null;
        }
        return new AccountInfo(account, credential);
    }
}
