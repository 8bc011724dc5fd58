/*
 * Adapts the game SDK's calls to the platform SDK singleton through static methods. init converts
 * the game setting into a platform setting, then passes in a stored old token and a message
 * listener that turns platform messages into statistics. Most methods forward directly to
 * BDPlatformSDK.getInstance(). The asynchronous ones wrap the caller's IResponse in a private
 * ICallback that turns platform result codes into game codes, for example a login code of -1002
 * becomes -20 and a pay code of -3001 becomes -30. Login is refused unless a manifest meta-data
 * version matches the platform SDK version, and pay by a guest user first starts an upgrade to a
 * full account.
 */
package com.baidu.gamesdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.BDPlatformSDK;
import com.baidu.platformsdk.BDPlatformSetting;
import com.baidu.platformsdk.BDPlatformUser;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.LoginStateInvalidListener;
import com.baidu.platformsdk.MessageListener;
import com.baidu.platformsdk.OrderStatus;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.WelcomeUtils;
import com.baidu.platformsdk.account.BDPlatformPassportContext;
import com.bridetra.platform.bean.SynLoginUserInfo;
import com.bridetra.platform.statistic.DKClickStatistic;
import com.bridetra.platform.util.Utils;

import java.util.HashMap;
import java.util.Hashtable;

public class BDPHelper {
    private static Handler handler = new Handler(Looper.getMainLooper());
    public static final int REASON_CHANGE_ACCOUNT = 1;
    public static final int REASON_FORCE_LOGIN = 2;
    private static final long RESULT_TIMEOUT_MILLIS = 10000L;
    private static ResultTimeout resultTimeout;

    public interface OnServiceConnListener {
        void onServiceConnListener(boolean binded);
    }

    private BDPHelper() {
    }
    
    public static boolean isAidl = true;

    static Intent serviceIntent = null;

    /**
     * Builds the platform setting from the game setting: the app id and key are copied, but the
     * channel comes from Utils.getChannel() rather than from the old setting. Because equals is
     * called on the DEBUG constant, a null domain is safe and, like any non-DEBUG domain, selects
     * the online domain.
     */
    private static BDPlatformSetting newBDPlatformSetting(BDGameSDKSetting oldSDKSetting) {
        BDPlatformSetting setting = new BDPlatformSetting();
        setting.setAppID(oldSDKSetting.getAppID());
        setting.setAppKey(oldSDKSetting.getAppKey());

        setting.setChannel(Utils.getChannel());

        if (BDGameSDKSetting.Domain.DEBUG.equals(oldSDKSetting.getDomain())) {
            setting.setDomain(BDPlatformSetting.Domain.DOMAIN_DEBUG);
        } else {
            setting.setDomain(BDPlatformSetting.Domain.DOMAIN_ONLINE);
        }

        // 1 为竖屏，0 为横屏
        if (BDGameSDKSetting.Orientation.PORTRAIT.equals(
                oldSDKSetting.getOrientation())) {
            // Any orientation other than PORTRAIT, including null, falls to the else branch and
            // gives 0.
            setting.setOrientation(1);
        } else {
            setting.setOrientation(0);
        }
        return setting;
    }

    public static void init(Context context, BDGameSDKSetting oldSDKSetting) {
            //初始化，新sdk需要打印sdk版本信息
        Log.i("BDPlatform", "Version: " + BDPlatformSDK.getInstance().getSDKVersion());

        // The platform is initialized first, so the old token and the message listener that follow
        // are set on the initialized instance.
        BDPlatformSDK.getInstance().init(context, newBDPlatformSetting(oldSDKSetting));
        setBridetraOldToken();
		BDPlatformSDK.getInstance().setMessageListener(new MessageListener(){

                @Override
                public void onMessageCallback(int messageCode, String url) {
                    // Each platform message is recorded as a "timeoutv" statistic, with the
                    // message code as a string under "act" and the url under "url". A null url is
                    // stored as an empty string, so the map never holds null; for example code 3
                    // with a null url gives act="3", url="".
                    HashMap<String, String> statisticReportMap = new HashMap<String, String>();
                    statisticReportMap.put("act", String.valueOf(messageCode));
                    statisticReportMap.put("url", url == null ? "" : url);
                    DKClickStatistic.getInstance().addNewStatstic("timeoutv", statisticReportMap);
                }});
    }

    private static void setBridetraOldToken() {
        SynLoginUserInfo loginInfo = DKHelper.getDKOldPrivateLoginUserInfo();
        // The old token is passed on only when stored login info exists and its token is
        // non-empty. The username is passed as stored, without a check.
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getDktoken())) {
            BDPlatformSDK.getInstance().setBridetraOldToken(loginInfo.getDktoken(), loginInfo.getUsername());
        }
    }

    public static void eraseLoginUserAutoLoginSign(Context context, ICallback<Void> callback) {
        BDPlatformSDK.getInstance().eraseLoginUserAutoLoginSign(context, callback);
    }

    public static void changeAccount(final Context context, final int reason, final IResponse<Void> responser) {
        // The reason decides what a non-zero result does in ChangeAccountCallback.
        // REASON_CHANGE_ACCOUNT ends silently, and REASON_FORCE_LOGIN logs out and reports -21.
        BDPlatformSDK.getInstance().changeAccount(context, ChangeAccountCallback.newInstance(context,reason,responser));
    }

    public static void login(final Context context, final IResponse<Void> responser) {
        // When the version check fails, the caller gets -21 at once on the calling thread and the
        // platform login never starts. The responser is used here without a null check, unlike in
        // LoginCallback. checkSDKVersion has already shown a toast in this case, unless the
        // package lookup failed.
        if (!checkSDKVersion(context)) {
            String failedDes = StringUtils.get(context, "bd_game_sdkversion_invalid_desc", BDPlatformSDK.getInstance().getSDKVersion());
            Log.e("login", failedDes);
            responser.onResponse(-21, failedDes, null);
            return;
        }
        BDPlatformSDK.getInstance().login(context, LoginCallback.newInstance(context, responser));

    }

    /**
     * mta记录
     *
     * @param mtaKey  唯一键
     */
    public static void mtaRecord(final Context context, final String mtaKey) {
        BDPlatformSDK.getInstance().mtaRecord(context, mtaKey);
    }

    /**
     * 删除日志文件
     */
    public static void removeLogFile() {
        BDPlatformSDK.getInstance().removeLogFile();
    }

    /**
     * Passes only when the application's "BDGameVersion" meta-data string exactly equals the
     * platform SDK version. For example, "3.0" against an SDK version of "3.0.1" fails. Missing
     * meta-data, a missing key or an empty value also fail and show a toast. A
     * NameNotFoundException fails without a toast.
     */
    private static boolean checkSDKVersion(Context context) {
        ApplicationInfo appInfo = null;
        boolean apiVerifyResult = true;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            String version = null;
            if (metaData != null) {
                version = metaData.getString("BDGameVersion");
            }

            // The isEmpty test comes first, so version.equals is never called on null.
            if (TextUtils.isEmpty(version) || !version.equals(BDPlatformSDK.getInstance().getSDKVersion())) {
                Toast.makeText(context, StringUtils.get(context, "bd_game_sdkversion_invalid"), Toast.LENGTH_LONG).show();
                apiVerifyResult = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            apiVerifyResult = false;
        }
        return apiVerifyResult;
    }

    public static void logout(Context context) {
        BDPlatformSDK.getInstance().logout(context);
    }
    public static void destroy(Context context) {
        // Forwards to the platform method, which is spelled destory.
        BDPlatformSDK.getInstance().destory(context);
    }

    public static boolean isLogined(Context context) {
        return BDPlatformSDK.getInstance().isLogined(context);
    }

    public static String getLoginUid(Context context) {
        return BDPlatformSDK.getInstance().getLoginUid(context);
    }

    public static String getLoginAccessToken(Context context) {
        return BDPlatformSDK.getInstance().getLoginAccessToken(context);
    }

    public static String getDeviceID(Context context) {
        return BDPlatformSDK.getInstance().getDeviceID(context);
    }

    public static String getOaid(Context context) {
        return BDPlatformSDK.getInstance().getOaid(context);
    }

    public static BDPlatformUser getLoginUser(Context context) {
        return BDPlatformSDK.getInstance().getLoginUserInternal(context);
    }

    public static String getSDKVersion() {
        return BDPlatformSDK.getInstance().getSDKVersion();
    }

    public static void modifyPassword(Context context) {
        BDPlatformSDK.getInstance().modifyPassword(context);
    }

    public static boolean hasBindPhoneNum(Context context) {
        return BDPlatformSDK.getInstance().hasBindPhoneNum(context);
    }

    public static String getChannel(Context context) {
        return BDPlatformSDK.getInstance().getChannel(context);
    }

    public static void enterRechargeHistory(Context context) {
        BDPlatformSDK.getInstance().enterConsumeDetailedList(context);
    }

    public static void changeBindPhoneNum(Context context) {
        BDPlatformSDK.getInstance().changeBindPhoneNum(context);
    }

    public static void bindPhoneNum(Context context) {
        BDPlatformSDK.getInstance().bindPhoneNum(context);
    }


    /**
     * Returns true as soon as the guest-to-full-member upgrade starts, without starting the
     * payment. On success Guest2FullMemberWhenPay asks for a new login instead of paying, so the
     * caller's responser hears back only if the upgrade fails. For users who are not guests, or
     * when there is no login user, the result is the platform pay call's own return value.
     */
    public static boolean pay(final Context context, final com.baidu.platformsdk.PayOrderInfo orderInfo, final String gameUrl, final IResponse<PayOrderInfo> responser) {
        BDPlatformUser loginUser = BDPlatformSDK.getInstance().getLoginUserInternal(context);

        if (loginUser != null && loginUser.isGuest()) {
            // 如果试玩登录，则先转完整版登录
            Guest2FullMemberWhenPay callback = new Guest2FullMemberWhenPay(context, orderInfo, gameUrl, responser);
            BDPlatformSDK.getInstance().guestToFullMember(context, callback, 3);
            return true;
        }
 
        return BDPlatformSDK.getInstance().pay(context, orderInfo, gameUrl, PayCallback.newInstance(responser));
    }

    public static void setTagRecorder(Context context, String tagId, Hashtable<String, String> addTime) {
        try {
            // Any exception from the platform call is caught and logged here, so a bad tag id or
            // map never reaches the caller.
            BDPlatformSDK.getInstance().setTagRecoder(context, tagId, addTime);
        } catch (Exception e) {
            Log.e("bdp_ontag", "Exception: eventId or map is error", e);
        }
    }

    public static boolean isLoginRelayOnDKSDK(Context context) {
        return BDPlatformSDK.getInstance().isLoginRelayOnDKSDK(context);
    }

    public static void showWelcomeUser(Context context) {
        // The user comes from BDGameSDK.getLoginUser, not from getLoginUser in this class.
        WelcomeUtils.show(context, BDGameSDK.getLoginUser(context));
    }

    public static boolean queryPayOrderStatus(Context context, String payOrderId, IResponse<OrderStatus> responser) {
        return BDPlatformSDK.getInstance().queryPayOrderStatus(context, payOrderId, QueryCallback.newInstance(responser));
    }
    
    public static void setAutoLogin(Context context, boolean isAutoLogin) {
    		BDPlatformSDK.getInstance().setAutoLogin(context, isAutoLogin);
    }

    public static void onTag(Context context, int kind) {
        BDPlatformSDK.getInstance().onTag(context, kind);
    }

    public static void onResume(Activity activity) {
        SDKContext.getInstance().getAppKey();
    }

    public static void onPause(Activity activity) {
        SDKContext.getInstance().getAppKey();
    }


    public static boolean queryLoginUserAuthenticateState(Context context, IResponse<Integer> responser) {
        return BDPlatformSDK.getInstance().queryLoginUserAuthenticateState(context, TCallback.newInstance(responser));
    }

    public static boolean getGameUpdateInfo(Context context) {
        // No callback is passed, so the caller learns only the boolean returned by the query call.
        return BDPlatformSDK.getInstance().queryGameUpdateInfo(context, null);
    }
    
    /**
     * 登录成功回调类
     */
    private static class LoginCallback implements ICallback<Void> {

        private IResponse<Void> cpResponser;
        private Context context;

        private LoginCallback(Context context, IResponse<Void> cpResponser) {
            this.cpResponser = cpResponser;
            this.context = context;
        }

        public static LoginCallback newInstance(Context context, IResponse<Void> responser) {
            return new LoginCallback(context, responser);
        }

        private void applySuccess() {
            // Success is not reported to cpResponser here. The responser is handed to
            // DKHelper.showSuspendWindowAfterLogin along with the context.
            DKHelper.showSuspendWindowAfterLogin(context, cpResponser);
        }

        private void applyCancel(String desc) {
            if (cpResponser != null) {
                cpResponser.onResponse(-20, desc, null);
            }
        }

        private void applyFail(String desc) {
            if (cpResponser != null) {
                cpResponser.onResponse(-21, desc, null);
            }
        }

        /**
         * 0 leads to applySuccess, -1002 becomes -20 and -1001 becomes -21. Any other code matches
         * no branch, so the caller gets no response for it.
         */
        @Override
        public void onCallback(int result, String description, Void unused) {
            if (result == 0) {
                applySuccess();
            } else if (result == -1002) {
                applyCancel(description);
            } else if (result == -1001) {
                applyFail(description);
            }
        }

    }
    
    /**
     * 切换账号回调类
     */
    private static class ChangeAccountCallback implements ICallback<Void> {

        private IResponse<Void> cpResponser;
        private Context context;
        private int reason;

        private ChangeAccountCallback(Context context, int reason, IResponse<Void> cpResponser) {
            this.cpResponser = cpResponser;
            this.context = context;
            this.reason = reason;
        }

        public static ChangeAccountCallback newInstance(Context context, int reason, IResponse<Void> responser) {
            return new ChangeAccountCallback(context,reason ,responser);
        }
        
        @Override
        public void onCallback(int resultCode, String description, Void unused) {
            Log.i("Changer", "onCallback arg0 :" + resultCode);
            // Every non-zero code, not only a cancel, goes through applyCancel.
            if (resultCode == 0) {
                applySuccess();
            } else {
                applyCancel(description);
            }
        }

        private void applySuccess() {
           DKHelper.showSuspendWindowAfterLogin(context, cpResponser);
        }

        /**
         * REASON_CHANGE_ACCOUNT returns with no response. REASON_FORCE_LOGIN logs out and then
         * reports -21 with the localized "bd_game_login_user_cancel" text; the platform's desc is
         * not used. Any other reason value does nothing.
         */
        private void applyCancel(String desc) {
            if (reason == REASON_CHANGE_ACCOUNT) {
                return;
            }
            if (reason == REASON_FORCE_LOGIN) {
                BDPHelper.logout(context);
                if (cpResponser != null) {
                    cpResponser.onResponse(-21, StringUtils.get(context, "bd_game_login_user_cancel"), null);
                }
            }

        }

    }

    /**
     * 支付结果回调，转换返回码
     */
    private static class PayCallback implements ICallback<PayOrderInfo> {

        private IResponse<PayOrderInfo> responser;

        private PayCallback(IResponse<PayOrderInfo> responser) {
            this.responser = responser;
        }

        public static PayCallback newInstance(IResponse<PayOrderInfo> responser) {
            return new PayCallback(responser);
        }

        @Override
        public void onCallback(int resultCode, String resultDescription, PayOrderInfo payOrderInfo) {
            // Result codes are mapped as 0→0, -3001→-30 and -3002→-31, and any other code becomes
            // -32. For example, -3005 is reported as -32. The description and order info are
            // passed through unchanged. With a null responser the result is dropped.
            if (responser != null) {
                switch (resultCode) {
                    case 0:
                        responser.onResponse(0, resultDescription, payOrderInfo);
                        break;
                    case -3001:
                        responser.onResponse(-30, resultDescription, payOrderInfo);
                        break;
                    case -3002:
                        responser.onResponse(-31, resultDescription, payOrderInfo);
                        break;
                    default:
                        responser.onResponse(-32, resultDescription, payOrderInfo);
                        break;
                }
            }
        }
    }

    /**
     * 订单状态查询回调
     */
    private static class QueryCallback implements ICallback<OrderStatus> {

        private IResponse<OrderStatus> responser;

        private QueryCallback(IResponse<OrderStatus> responser) {
            this.responser = responser;
        }

        public static QueryCallback newInstance(IResponse<OrderStatus> responser) {
            return new QueryCallback(responser);
        }

        @Override
        public void onCallback(int resultCode, String resultDescription, OrderStatus orderStatus) {
            // Both branches pass the platform code through unchanged, so the caller sees the
            // platform's own codes.
            if (responser != null) {
                switch (resultCode) {
                    case 0:
                        responser.onResponse(0, resultDescription, orderStatus);
                        break;
                    default:
                        responser.onResponse(resultCode, resultDescription, orderStatus);
                        break;
                }
            }
        }
    }

    /**
     * Handles the result of the guest upgrade started in pay. On success it calls notifyLoginAgain
     * with the string key "bdp_account_login_again", and the stored order is not paid here. On
     * failure the caller gets -30, the same code PayCallback uses for -3001, together with the
     * original order.
     */
    private static class Guest2FullMemberWhenPay implements ICallback<Void> {
        private Context context;
        private IResponse<PayOrderInfo> responser;
        private PayOrderInfo payOrderInfo;
        private String debugCallbackUrl;

        Guest2FullMemberWhenPay(Context context, PayOrderInfo payOrderInfo, String debugCallbackUrl, IResponse<PayOrderInfo> responser) {
            this.context = context;
            this.payOrderInfo = payOrderInfo;
            this.debugCallbackUrl = debugCallbackUrl;
            this.responser = responser;
        }

        @Override
        public void onCallback(int resultCode, String resultDescription, Void unused) {
            if (resultCode == 0) {
                String message = "bdp_account_login_again";

                BDPlatformPassportContext.getInstance().notifyLoginAgain(context, message);
            } else {
                if (responser != null) {
                    responser.onResponse(-30, resultDescription, payOrderInfo);
                }
            }
        }
    }

    /**
     * Passes the code, description and result through unchanged. Only newInstance's Integer form
     * is built, for queryLoginUserAuthenticateState.
     */
    private static class TCallback<T> implements ICallback<T> {

        private IResponse<T> responser;

        private TCallback(IResponse<T> responser) {
            this.responser = responser;
        }

        public static ICallback<Integer> newInstance(IResponse<Integer> responser) {
            return new TCallback<Integer>(responser);
        }

        @Override
        public void onCallback(int resultCode, String resultDescription, T result) {
            if (responser != null) {
                responser.onResponse(resultCode, resultDescription, result);
            }
        }
    }

    /**
     * 表示session失效，当produce session失效时，BDGameSDK 会监听它，并且调用 resetSession()
     */
    public static class BDPSessionController implements SessionController, LoginStateInvalidListener {

        private Context context;

        private SessionInvalidListener listener;

        public BDPSessionController(Context context, SessionInvalidListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Marks the platform's login state as invalid for the stored context.
         */
        @Override
        public void resetSession() {
            BDPlatformSDK.getInstance().setLoginStateInvalid(context);
        }

        @Override
        public void onLoginStateInvalid(Context context, String msg) {
            if (listener != null) {
                listener.onSessionInvalid(context, this);
            }
        }

        @Override
        public void register(boolean register) {
            // The platform holds this as its login-state listener. Unregistering sets it to null,
            // which clears whichever listener is installed at that moment, even one set after this
            // controller.
            if (register) {
                BDPlatformSDK.getInstance().setLoginStateInvalidListener(this);
            } else {
                BDPlatformSDK.getInstance().setLoginStateInvalidListener(null);
            }

        }

        @Override
        public String getName() {
            return "91";
        }
    }
    


    private static class ResultTimeout implements Runnable {
        @Override
        public void run() {
            resultTimeout = null;
        }
    }



    /**
     * Installs a listener whose only effect is on success: it calls
     * DKHelper.showSuspendWindowAfterLogin with the activity and the responser. Non-zero codes go
     * to an empty applyCancel, so they produce no response.
     */
    public static void setChangeAccountListener(Activity activity,IResponse<Void> responser) {
        BDPlatformSDK.getInstance().setChangeAccountListener(ChangeAccountListener.newInstance(activity,responser));        
    }

    /**
     * 切换账号监听类
     */
    private static class ChangeAccountListener implements ICallback<Void> {

        private IResponse<Void> cpResponser;
        private Activity activity;

        private ChangeAccountListener(Activity activity, IResponse<Void> cpResponser) {
            this.activity = activity;
            this.cpResponser = cpResponser;
        }

        public static ChangeAccountListener newInstance(Activity activity, IResponse<Void> responser) {
            return new ChangeAccountListener(activity ,responser);
        }
        
        @Override
        public void onCallback(int resultCode, String description, Void unused) {
            Log.i("Changer", "onCallback arg0 :" + resultCode);
            if (resultCode == 0) {
                applySuccess();
            } else {
                applyCancel(description);
            }
        }

        private void applySuccess() {
           DKHelper.showSuspendWindowAfterLogin(activity, cpResponser);
        }

        private void applyCancel(String desc) {

        }

    }
    
}
