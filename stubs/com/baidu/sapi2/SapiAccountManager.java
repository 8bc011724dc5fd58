/*
 * Stand-in for the Baidu passport SDK's account manager (the passport SDK and its server are not
 * to be had here). It keeps the signed-in session, and asks the passport stand-in, served by the
 * platform server's stand-in under /passport (address from the system property bdp.server),
 * for the user's info.
 */
package com.baidu.sapi2;

import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.result.GetUserInfoResult;

import org.json.JSONObject;

import android.os.Handler;
import android.os.Looper;

/**
 * Keeps one process-wide session, which this package's sign-in sets and logout clears.
 */
public class SapiAccountManager {
    private static final SapiAccountManager INSTANCE = new SapiAccountManager();
    private final SapiConfiguration configuration = new SapiConfiguration();
    private SapiAccount session;

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    public synchronized SapiAccount getSession() {
        return session;
    }

    synchronized void setSession(SapiAccount account) {
        session = account;
    }

    public synchronized void logout() {
        session = null;
    }

    public SapiConfiguration getSapiConfiguration() {
        return configuration;
    }

    public AccountService getAccountService() {
        return new AccountService();
    }

    /** The signed-in passport account. */
    public static class SapiAccount {
        public final String uid;
        public final String displayname;
        public final String bduss;

        SapiAccount(String uid, String displayname, String bduss) {
            this.uid = uid;
            this.displayname = displayname;
            this.bduss = bduss;
        }
    }

    public static class SapiConfiguration {
        public String presetPhoneNumber;
    }

    public static class AccountService {

        /**
         * onStart runs at once; the result and onFinish arrive later on the main looper, and any
         * nonzero ResultCode is reported as an expired BDUSS.
         */
        public void getUserInfo(final GetUserInfoCallback callback, final String bduss) {
            final Handler main = new Handler(Looper.getMainLooper());
            callback.onStart();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final GetUserInfoResult result = new GetUserInfoResult();
                    final JSONObject answer = PassportClient.post("/passport/userinfo", "BDUSS", bduss);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (answer == null) {
                                callback.onFailure(result);
                            } else if (answer.optInt("ResultCode") != 0) {
                                callback.onBdussExpired(result);
                            } else {
                                result.secureMobile = answer.optString("SecureMobile", null);
                                callback.onSuccess(result);
                            }
                            callback.onFinish();
                        }
                    });
                }
            }).start();
        }
    }
}
