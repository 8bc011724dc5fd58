/*
 * Static entry points for account operations. Most commands go through send, which wraps a
 * JsonCoder in a PreActionTask inside a PreActionRunner, with the caller's callback passed through
 * UICallback.wrap. Login-type commands go through login, which turns the reply Data into a
 * LoginUser on success or a LoginContext for upgrade codes. Other methods read or clear the local
 * account state kept by BDPlatformPassportContext. One static loading dialog, guarded by
 * synchronized methods, is shared across calls and tied to the activity that opened it.
 */
package com.baidu.platformsdk.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamesdk.impl.StringUtils;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.UICallback;
import com.baidu.platformsdk.account.BDPlatformPassport;
import com.baidu.platformsdk.account.BDPlatformPassportContext;
import com.baidu.platformsdk.account.BindPhoneUser;
import com.baidu.platformsdk.account.ModifyPasswordUser;
import com.baidu.platformsdk.account.authenticate.model.AuthenticateInfo;
import com.baidu.platformsdk.account.coder.JsonCoder;
import com.baidu.platformsdk.account.coder.LoginContext;
import com.baidu.platformsdk.account.coder.LoginUser;
import com.baidu.platformsdk.account.coder.LogoutCoder;
import com.baidu.platformsdk.account.util.AccountUtils;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.protocol.ProtocolConfig;
import com.baidu.platformsdk.protocol.ProtocolContext;
import com.baidu.platformsdk.protocol.ProtocolHelper;
import com.baidu.platformsdk.protocol.ProtocolTag;
import com.baidu.platformsdk.protocol.SessionHelper;
import com.baidu.platformsdk.update.GameUpdateModel;
import com.baidu.platformsdk.widget.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号相关动作的入口：先完成前置动作（握手、账号检查），再发送对应命令
 */
public class ActionHelper {
    public static final int DEFAULT_UID_PREFER_TYPE = 0;

    /** 旧账号登录后需改用百度账号登录、需升级的结果码（多酷、91、第三方） */
    private static final int[] UPGRADE_CODES = {41100, 41101, 42100, 42101, 37100, 37101};

    /**
     * At most one loading dialog exists at a time across all activities; loadingOwner records
     * which activity is allowed to dismiss it.
     */
    private static LoadingDialog loading;
    private static Activity loadingOwner;

    /**
     * 游戏初始化时设置的uid偏好类型
     */
    public static int readUidPreferType(Context context) {
        // The context argument is not used; the value comes from the shared ProtocolContext.
        return ProtocolContext.getInstance().getUidPreferType();
    }

    /**
     * 执行界面动作；从Activity发起时，前置动作期间显示加载层
     */
    public static void executeAction(Context context, final ActionTask task) {
        // A non-Activity context cannot host the LoadingDialog, so the task runs directly with no
        // loading layer.
        if (!(context instanceof Activity)) {
            new PreActionRunner(context, task).execute();
            return;
        }
        final Activity activity = (Activity) context;
        showLoading(activity);
        // The wrapper task removes the loading layer on failure and on success before forwarding
        // to the caller's task, so the layer is gone when the caller reacts.
        new PreActionRunner(context, new ActionTask(context) {
            @Override
            protected void onPreActionFail(Context context, int resultCode, String resultDesc) {
                dismissLoading(activity);
                task.dispatchPreActionFail(resultCode, resultDesc);
            }

            @Override
            protected void execute(Context context) {
                dismissLoading(activity);
                task.dispatchPostAction();
            }
        }).execute();
    }

    private static synchronized void showLoading(Activity activity) {
        // Any layer still open, even on another activity, is closed first, so a second call
        // replaces the dialog instead of stacking a new one.
        dismissLoading(loadingOwner);
        loading = new LoadingDialog(activity);
        loadingOwner = activity;
        loading.loadStatusShow(null);
    }

    /**
     * 关闭该Activity上由SDK显示的加载层
     */
    public static synchronized void dismissLoading(Activity activity) {
        // Dismissal is ignored unless the activity owns the layer. Example: with a layer shown on
        // activity A, dismissLoading(B) leaves it open, while dismissLoading(A) closes it and
        // resets both fields.
        if (loading != null && loadingOwner == activity) {
            loading.loadStatusHide();
            loading = null;
            loadingOwner = null;
        }
    }

    public static boolean logout(Context context) {
        return BDPlatformPassportContext.getInstance().logout(context);
    }

    /**
     * 向服务器注销后再注销本地账号，回调服务器的结果
     */
    public static void logout(final Context context, final ICallback<Void> callback) {
        BDPlatformPassportContext passportContext = BDPlatformPassportContext.getInstance();
        // Auto-login is switched off before the request is sent, so it stays off even if the
        // server call fails.
        BDPlatformPassportContext.setAutoLogin(context, false);
        LogoutCoder coder = LogoutCoder.create(context, passportContext.getAccessToken());
        // The token is read and the coder built before the runner starts, so the request names the
        // user who was current at call time.
        new PreActionRunner(context, new PreActionTask<LogoutCoder>(context, coder, UICallback.wrap(new ICallback<Void>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, Void data) {
                // The local user is logged out whatever the server returned, and then the server's
                // code is reported.
                BDPlatformPassportContext.getInstance().logoutUser(context);
                callback.onCallback(resultCode, resultDesc, data);
            }
        }))).execute();
    }

    /**
     * 可自动登录的账号记录，没有时回调null
     */
    public static void loadPassport(Context context, ICallback<BDPlatformPassport> callback) {
        // The code is always 0; a missing record shows up only as a null passport.
        callback.onCallback(0, null, BDPlatformPassportContext.getInstance().getAutoLoginPassport(context));
    }

    /**
     * 本机的新SDK账号记录：mode 1查可自动登录的记录，mode 3查任一手动登录过的百度或游客账号
     */
    public static void checkLoginState(Context context, int mode, ICallback<Boolean> callback) {
        BDPlatformPassportContext passportContext = BDPlatformPassportContext.getInstance();
        boolean exist;
        // Any mode other than 1, not only 3, takes the second branch.
        if (mode == 1) {
            exist = passportContext.getAutoLoginPassport(context) != null;
        } else {
            // The BAIDU record is checked first and the GUEST record only if that one is absent;
            // both are looked up by the enum's numeric value.
            exist = passportContext.existPassport(context, LoginUser.AccountType.BAIDU.getValue())
                    || passportContext.existPassport(context, LoginUser.AccountType.GUEST.getValue());
        }
        callback.onCallback(0, null, exist);
    }

    /**
     * 本机旧SDK的登录方式：0没有，1多酷，2 91
     */
    public static int getOldLoginType(Context context) {
        // A non-empty DK token takes precedence, so a device holding both DK and 91 data reports
        // 1.
        if (!TextUtils.isEmpty(ProtocolConfig.bridetraToken)) {
            return 1;
        }
        return AccountUtils.getOldAccountInfo(context) != null ? 2 : 0;
    }

    public static CancelableAction login91Account(Context activity, String account, String credential, ICallback<Object> callback) {
        return login(activity, ProtocolTag.CMD_LOGIN_91, body("Account", account, "Credential", credential), callback);
    }

    public static CancelableAction loginDKAccount(Context activity, String account, String token, ICallback<Object> callback) {
        return login(activity, ProtocolTag.CMD_LOGIN_DK, body("Account", account, "Token", token), callback);
    }

    /**
     * Unlike the other login methods, this one discards the CancelableAction, so callers have no
     * handle to cancel it.
     */
    public static void thirdPartyLogin(Context activity, int type, String query, ICallback<Object> callback) {
        login(activity, ProtocolTag.CMD_LOGIN_THIRD_PARTY, body("Type", String.valueOf(type), "Query", query), callback);
    }

    /**
     * 用百度账号（通行证的BDUSS）登录
     */
    public static CancelableAction loginBaidu(Context context, String bduss, ICallback<Object> callback) {
        return login(context, ProtocolTag.CMD_LOGIN_BAIDU, body("BDUSS", bduss), callback);
    }

    /**
     * 游客登录：本机有游客记录时沿用该游客
     */
    public static CancelableAction loginGuest(Context context, ICallback<Object> callback) {
        // With no stored guest both values are null and body drops them, so the request goes out
        // as an empty object.
        BDPlatformPassport guest = BDPlatformPassportContext.getInstance().getGuestAutoLoginPassport(context);
        return login(context, ProtocolTag.CMD_LOGIN_GUEST,
                body("Uid", guest == null ? null : guest.getToken().getUid(), "Sign", guest == null ? null : guest.getToken().getSign()),
                callback);
    }

    public static CancelableAction autoLogin(Context context, BDPlatformPassport passport, ICallback<Object> callback) {
        // The stored type number is sent as a string, because body takes only String arguments.
        return login(context, ProtocolTag.CMD_LOGIN_AUTO, body("Type", String.valueOf(passport.getToken().getType()),
                "Uid", passport.getToken().getUid(), "Sign", passport.getToken().getSign()), callback);
    }

    /**
     * 旧账号升级为平台账号
     */
    public static CancelableAction upgradeAccount(Context context, LoginContext loginContext, ICallback<Object> callback) {
        return login(context, ProtocolTag.CMD_UPGRADE_OLD_ACCOUNT, body("UpgradeToken", loginContext.getUpgradeToken()), callback);
    }

    /**
     * 当前的非百度账号绑定到百度账号（BDUSS）
     */
    public static CancelableAction convertToBaidu(Context context, String bduss, ICallback<Object> callback) {
        return login(context, ProtocolTag.CMD_CONVERT_TO_BAIDU, body("BDUSS", bduss), callback);
    }

    /**
     * 登录成功：保存账号记录，更新当前用户，以成功结束登录页
     */
    public static void completeLogin(ViewControllerManager manager, LoginUser user) {
        Context context = manager.getActivity().getApplicationContext();
        // The order is: save the record, make the user current, then finish the login page with
        // code 0 and a success string. The upgrade and convert flows all end through this method.
        BDPlatformPassportContext.getInstance().saveUserLoginRecord(context, user);
        BDPlatformPassportContext.getInstance().updateNewLoginUser(context, user);
        manager.setFinishActivityCallbackResult(0, StringUtils.get(context, "bdp_passport_login"), null);
    }

    public static void queryAuthenticateState(Context context, String accessToken, String from, final ICallback<AuthenticateInfo> callback) {
        send(context, ProtocolTag.CMD_AUTHENTICATE_STATE, body("AccessToken", accessToken, "From", from), new ICallback<JSONObject>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, JSONObject data) {
                // The info is parsed only on code 0; any other code passes null to the callback.
                callback.onCallback(resultCode, resultDesc, resultCode == 0 ? AuthenticateInfo.fromJson(data) : null);
            }
        });
    }

    public static void queryGameUpdate(Context context, final ICallback<GameUpdateModel> callback) {
        // A null body is replaced with an empty JSON object inside JsonCoder.create.
        send(context, ProtocolTag.CMD_GAME_UPDATE, null, new ICallback<JSONObject>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, JSONObject data) {
                callback.onCallback(resultCode, resultDesc, resultCode == 0 ? GameUpdateModel.fromJson(data) : null);
            }
        });
    }

    /**
     * 当前用户下次不再自动登录（本机与服务器）
     */
    public static void eraseAutoLoginSign(final Context context, final ICallback<Void> callback) {
        final LoginUser user = BDPlatformPassportContext.getInstance().getLoginUser();
        // With no current user the callback gets -1 at once and no request is sent.
        if (user == null) {
            callback.onCallback(-1, null, null);
            return;
        }
        // The local token is marked invalid with the server time before the request, so local
        // auto-login stops even if the erase command fails.
        BDPlatformPassportContext.getInstance().setAutoLoginTokenInvalid(context, user.getAutoLoginToken(),
                ProtocolHelper.getServerTime());
        send(context, ProtocolTag.CMD_ERASE_AUTO_LOGIN, body("Uid", user.getUid()), new ICallback<JSONObject>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, JSONObject data) {
                callback.onCallback(resultCode, resultDesc, null);
            }
        });
    }

    public static BindPhoneUser getBindPhoneUser(Context context) {
        LoginUser user = BDPlatformPassportContext.getInstance().getLoginUser();
        return user == null ? null : BindPhoneUser.from(user);
    }

    public static boolean hasBindPhoneNum(Context context) {
        LoginUser user = BDPlatformPassportContext.getInstance().getLoginUser();
        return user != null && user.isMobileBound();
    }

    public static ModifyPasswordUser getModifyPasswordUser() {
        LoginUser user = BDPlatformPassportContext.getInstance().getLoginUser();
        return user == null ? null : ModifyPasswordUser.from(user);
    }

    /**
     * 清除当前用户在本机的登录记录和会话
     */
    public static void clearLoginCache(Context context) {
        // The stored auto-login record is deleted only when a user is current, but the session is
        // cleared in every case.
        LoginUser user = BDPlatformPassportContext.getInstance().getLoginUser();
        if (user != null) {
            BDPlatformPassportContext.getInstance().deletePassport(context, user.getAutoLoginToken());
        }
        SessionHelper.clear(context);
    }

    /**
     * 登录类命令：成功回调LoginUser，需要升级时回调LoginContext
     */
    private static CancelableAction login(Context context, short command, JSONObject body, final ICallback<Object> callback) {
        return send(context, command, body, new ICallback<JSONObject>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, JSONObject data) {
                Object result = null;
                // Code 0 gives a LoginUser, an upgrade code with Data gives a LoginContext, and
                // any other case passes null. Callers must check the type with instanceof, as
                // UserUpgradeFlow does.
                if (resultCode == 0) {
                    result = LoginUser.fromJson(data);
                } else if (data != null && isUpgradeCode(resultCode)) {
                    result = LoginContext.fromJson(data);
                }
                callback.onCallback(resultCode, resultDesc, result);
            }
        });
    }

    /**
     * 游客或旧账号升级为百度账号：成功回调LoginUser，用户名已被占用时回调服务器的Data（含Suggestions）
     */
    public static CancelableAction upgradeToBaidu(Context context, String name, String password, final ICallback<Object> callback) {
        return send(context, ProtocolTag.CMD_UPGRADE_ACCOUNT, body("Name", name, "Password", password), new ICallback<JSONObject>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, JSONObject data) {
                // Unlike login, a failure passes the raw Data through, possibly null, so the
                // caller can read fields such as name suggestions.
                callback.onCallback(resultCode, resultDesc, resultCode == 0 ? LoginUser.fromJson(data) : data);
            }
        });
    }

    private static boolean isUpgradeCode(int resultCode) {
        // A linear scan over UPGRADE_CODES. Example: 42101 matches the fourth entry and returns
        // true, while 41102 matches none and returns false.
        for (int code : UPGRADE_CODES) {
            if (code == resultCode) {
                return true;
            }
        }
        return false;
    }

    /**
     * 前置动作后发送命令，结果在主线程回调
     */
    public static CancelableAction send(Context context, short command, JSONObject body, ICallback<JSONObject> callback) {
        JsonCoder coder = JsonCoder.create(context, command, body);
        // The runner itself is returned as the CancelableAction handle for the request.
        PreActionRunner runner = new PreActionRunner(context, new PreActionTask<JsonCoder>(context, coder, UICallback.wrap(callback)));
        runner.execute();
        return runner;
    }

    public static JSONObject body(String... keyValues) {
        JSONObject body = new JSONObject();
        try {
            // Keys sit at even indexes and values at odd ones, and a trailing key with no value is
            // ignored. Example: body("a","1","b",null,"c") gives {"a":"1"}, because b has a null
            // value and c has no partner.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // Null values are left out rather than stored, which is how optional fields such
                // as the guest Uid drop out of a request.
                if (keyValues[i + 1] != null) {
                    body.put(keyValues[i], keyValues[i + 1]);
                }
            }
        } catch (JSONException e) {
            // With String values, put throws only for a null key, and that surfaces here as an
            // unchecked exception, so callers need no try block.
            throw new IllegalArgumentException(e);
        }
        return body;
    }
}
