/*
 * Persists saved accounts in SharedPreferences as one JSON string per uid-preference type, newest
 * first. Each operation reloads the whole list, edits it in memory and writes it back, with the
 * work done inside synchronized methods so load-edit-save cycles do not interleave. Records are
 * keyed by token type plus uid; invalidation clears only the sign, while deletion removes the
 * record.
 */
package com.baidu.platformsdk.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.platformsdk.account.coder.AutoLoginToken;
import com.baidu.platformsdk.account.coder.LoginUser;
import com.baidu.platformsdk.protocol.ProtocolHelper;
import com.baidu.platformsdk.utils.PlatformPrefs;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号记录的本地存储：按uid偏好类型分文件，每个文件一个JSON数组，最近登录的在前
 */
public class BDPlatformPassportStore {
    private static final String PREFS_PREFIX = "bdp_passport_";
    private static final String KEY_LIST = "list";
    /**
     * Chooses the preferences file; init must set it before use, otherwise the default 0 selects
     * file bdp_passport_0.
     */
    private int uidPreferType;

    public void init(Context context, int uidPreferType) {
        this.uidPreferType = uidPreferType;
    }

    /**
     * 保存新登录的账号，返回是否可以自动登录
     */
    public synchronized boolean syncNewLoginUser(Context context, LoginUser user, ProtocolHelper helper) {
        List<BDPlatformPassport> list = load(context);
        AutoLoginToken token = user.getAutoLoginToken();
        // Drops any older record of the same account so it appears once, then reinserts it at
        // index 0 stamped with server time.
        remove(list, token.getType(), token.getUid());
        BDPlatformPassport passport = new BDPlatformPassport(token, user.getUserName(), ProtocolHelper.getServerTime());
        list.add(0, passport);
        save(context, list);
        // Example: a login whose token has no sign is still saved but returns false.
        return passport.autoLoginSignExist();
    }

    /**
     * 在loginTime之前登录的记录不再自动登录
     */
    public synchronized void syncAutoLoginTokenInvalid(Context context, AutoLoginToken token, long loginTime) {
        List<BDPlatformPassport> list = load(context);
        for (BDPlatformPassport passport : list) {
            // Only records stamped at or before loginTime lose their sign: invalidation at 1500
            // clears a record from 1000 but spares one saved at 2000.
            if (passport.matches(token.getType(), token.getUid()) && passport.getLoginTime() <= loginTime) {
                passport.clearSign();
            }
        }
        save(context, list);
    }

    /**
     * 百度账号的BDUSS失效后，该账号也不能再自动登录
     */
    public void syncBdussInvalid(Context context, AutoLoginToken token, long loginTime) {
        syncAutoLoginTokenInvalid(context, token, loginTime);
    }

    public synchronized BDPlatformPassport loadAutoLoginPassport(Context context) {
        // The auto-login preference gates this lookup; the guest lookup below does not check it.
        if (!PlatformPrefs.isAutoLoginEnabled(context)) {
            return null;
        }
        // Returns the most recent record that still has a sign, because the list is kept newest
        // first.
        for (BDPlatformPassport passport : load(context)) {
            if (passport.autoLoginSignExist()) {
                return passport;
            }
        }
        return null;
    }

    public synchronized BDPlatformPassport loadGuestAutoLoginPassport(Context context) {
        for (BDPlatformPassport passport : load(context)) {
            if (passport.getToken().getType() == LoginUser.AccountType.GUEST.getValue()
                    && passport.autoLoginSignExist()) {
                return passport;
            }
        }
        return null;
    }

    public synchronized List<BDPlatformPassport> loadManualLoginPassport(Context context, int type) {
        List<BDPlatformPassport> result = new ArrayList<BDPlatformPassport>();
        for (BDPlatformPassport passport : load(context)) {
            if (passport.getToken().getType() == type) {
                result.add(passport);
            }
        }
        return result;
    }

    public synchronized BDPlatformPassport getPassport(Context context, AutoLoginToken token) {
        for (BDPlatformPassport passport : load(context)) {
            if (passport.matches(token.getType(), token.getUid())) {
                return passport;
            }
        }
        return null;
    }

    public void deletePassport(Context context, AutoLoginToken token) {
        deletePassport(context, token.getType(), token.getUid());
    }

    public synchronized void deletePassport(Context context, int type, String id) {
        List<BDPlatformPassport> list = load(context);
        remove(list, type, id);
        save(context, list);
    }

    /**
     * True for any stored record of the type, whether or not it can still auto-login.
     */
    public boolean existPassport(Context context, int type) {
        return !loadManualLoginPassport(context, type).isEmpty();
    }

    private static void remove(List<BDPlatformPassport> list, int type, String uid) {
        // Walks backwards so removing an element does not shift entries still to be checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).matches(type, uid)) {
                list.remove(i);
            }
        }
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_PREFIX + uidPreferType, Context.MODE_PRIVATE);
    }

    private List<BDPlatformPassport> load(Context context) {
        List<BDPlatformPassport> list = new ArrayList<BDPlatformPassport>();
        try {
            // An absent key reads as an empty array, giving an empty list.
            JSONArray array = new JSONArray(prefs(context).getString(KEY_LIST, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(BDPlatformPassport.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // 损坏的记录按没有记录处理
            list.clear();
        }
        // A parse error discards even the records read before the bad entry, and the next save
        // then overwrites the stored string.
        return list;
    }

    private void save(Context context, List<BDPlatformPassport> list) {
        JSONArray array = new JSONArray();
        try {
            for (BDPlatformPassport passport : list) {
                array.put(passport.toJson());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // commit writes synchronously, so the file is updated before the synchronized caller
        // releases the lock.
        prefs(context).edit().putString(KEY_LIST, array.toString()).commit();
    }
}
