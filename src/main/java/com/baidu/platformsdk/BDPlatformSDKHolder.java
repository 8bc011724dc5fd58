/*
 * Internal singleton behind the SDK's public calls: it sets up the protocol, passport, analytics
 * and config state, then turns each user-facing request into either a delegated query or a launch
 * of AssistActivity. Every screen-opening method registers a CallbackInvoker with AssistActivity,
 * pairing the caller's callback with the target activity class, and only then calls startActivity.
 * Queries go to ActionHelper or CashierDataLoader, and their results are reshaped before reaching
 * the caller's callback. Login state is always read from BDPlatformPassportContext.
 * initApplication belongs in Application startup and init before the other calls, because init
 * records the context and fails fast on a bad manifest.
 */
package com.baidu.platformsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.common.util.CommonParam;
import com.baidu.platformsdk.account.BDPlatformPassportContext;
import com.baidu.platformsdk.account.BindPhoneUser;
import com.baidu.platformsdk.account.ModifyPasswordUser;
import com.baidu.platformsdk.account.authenticate.model.AuthenticateInfo;
import com.baidu.platformsdk.account.cloudGame.CloudGameManager;
import com.baidu.platformsdk.account.coder.LoginUser;
import com.baidu.platformsdk.action.ActionHelper;
import com.baidu.platformsdk.action.CashierDataLoader;
import com.baidu.platformsdk.analytics.AnalyticsRecord;
import com.baidu.platformsdk.analytics.BiRecorder;
import com.baidu.platformsdk.analytics.TagRecorder;
import com.baidu.platformsdk.pay.coder.BeanBalanceResult;
import com.baidu.platformsdk.pay.coder.OrderStatusResult;
import com.baidu.platformsdk.pay.model.AccountBalance;
import com.baidu.platformsdk.pay.model.PayUser;
import com.baidu.platformsdk.protocol.ConstantSetting;
import com.baidu.platformsdk.protocol.ProtocolContext;
import com.baidu.platformsdk.protocol.ChannelProvider;
import com.baidu.platformsdk.protocol.ProtocolConfig;
import com.baidu.gamesdk.impl.ID;
import com.baidu.gamesdk.impl.StringUtils;
import com.baidu.platformsdk.update.GameUpdateModel;
import com.baidu.platformsdk.utils.LogUtils;
import com.baidu.platformsdk.utils.MiitHelper;
import com.baidu.platformsdk.utils.ApplicationHolder;
import com.baidu.platformsdk.utils.ConfigStore;
import com.baidu.platformsdk.utils.PlatformPrefs;
import com.baidu.platformsdk.utils.ToastUtils;
import com.baidu.platformsdk.utils.DisplayUtils;
import com.bun.miitmdid.core.JLibrary;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * BDPlatformSDKHolder是内部API类
 */
public final class BDPlatformSDKHolder {

    public static final int AUTH_RESULT_CODE_CANCEL = 0x01;
    public static final int AUTH_RESULT_CODE_IGNORE = 0x00;

    /**
     * Context from the most recent init call; getLoginUserInternal falls back to it when handed a
     * null context, so that fallback only works once init has run.
     */
    private Context mContext;

    /**
     * Reads the package's declared services and providers and throws RuntimeException when
     * BDGameFileProvider or BDGameService is not declared, so a misconfigured manifest fails
     * during init. If the package lookup throws, the empty starting arrays stay in place, the loop
     * finds nothing and the provider check throws; if the package manager reports null for an
     * array, that check is skipped instead.
     */
    private static void checkManifest(Context context) {
        ProviderInfo[] providers=new ProviderInfo[0];
        ServiceInfo[] services=new ServiceInfo[0];

        try {
            services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            providers=context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (providers!=null){
            boolean has=false;
            for (ProviderInfo providerInfo : Arrays.asList(providers)) {
                if(providerInfo.name.equals("com.baidu.platformsdk.BDGameFileProvider")){
                    has=true;
                    break;
                }
            }
            if (!has){
                throw new RuntimeException("Provider: com.baidu.platformsdk.BDGameFileProvider Deficiency");
            }
        }

        if(services != null) {
            boolean has=false;
            for (ServiceInfo serviceInfo : Arrays.asList(services)) {
                if (serviceInfo.name.equals("com.baidu.operationsdk.BDGameService")) {
                    has = true;
                    break;
                }
            }
            if (!has){
                throw new RuntimeException("Service: com.baidu.operationsdk.BDGameService Deficiency");
            }
        }
    }

    /**
     * Opens assets/data.bin only to prove it exists and closes it at once; any IOException,
     * including a missing file, is rethrown as a RuntimeException that names the file.
     */
    private static void checkAssets(Context context) {
        AssetManager assets=context.getAssets();
        InputStream inputStream=null;
        try {
            inputStream = assets.open("data.bin");
            closeStream(inputStream);
        } catch (IOException e) {
            throw new RuntimeException("please check this file in assets: data.bin");
        }
    }

    /**
     * Accepts null and swallows close failures, so callers can use it without their own try block.
     */
    private static void closeStream(InputStream inputStream){
        if (inputStream!=null){
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 使用Initialization on demand holder方式来实现单例
    private static class BDPlatformSDKHolderInstance {
        /**
         * The JVM initializes this nested class once, on the first getInstance call, so creation
         * is lazy and every caller gets the same object without locking.
         */
        static final BDPlatformSDKHolder instance = new BDPlatformSDKHolder();
    }

    protected static BDPlatformSDKHolder getInstance() {
        return BDPlatformSDKHolderInstance.instance;
    }

    /**
     * The same string is logged in init and handed to ConfigStore there, so changing it changes
     * what the config store records as the version.
     */
    protected String getSDKVersion() {
        return "4.4.4";
    }

    /**
     * Order matters here: mContext is stored before checkManifest, which may throw and leave
     * everything after it undone. ProtocolContext is initialized with app ID, key and passport
     * context before channel, package and UID prefer type are set on it. ProtocolConfig.refresh
     * runs only after domain and orientation are assigned.
     */
    protected void init(Context context, BDPlatformSetting setting) {
        Log.d("GameService", "Uidprefertype =" + setting.getUidprefertype());
        mContext = context;
        checkManifest(context);
        ProtocolContext.getInstance().init(context, setting.getAppID(), setting.getAppKey(),
                BDPlatformPassportContext.getInstance());
        ProtocolContext.getInstance().setChannel(setting.getChannel());
        ProtocolContext.getInstance().setPackageName(context.getPackageName());
        ProtocolContext.getInstance().setUidPreferType(setting.getUidprefertype());
        // Called for its effect before the passport context's init; the value it returns is not
        // kept here.
        BDPlatformPassportContext.getInstance().getUIDPreferType(context);
        BDPlatformPassportContext.getInstance().init(context);

        ProtocolConfig.domain = setting.getDomain();
        // The mode word is chosen by comparing the configured domain with DOMAIN_DEBUG: equal logs
        // "debug", anything else logs "online".
        LogUtils.log("BaiduPlatformSDK", "The status is: 4.3.0 "
                + (ProtocolConfig.domain == BDPlatformSetting.Domain.DOMAIN_DEBUG ? "debug" : "online")
                + " 20190613channle: " + setting.getChannel() + " appid: " + setting.getAppID());
        ProtocolConfig.orientation = setting.getOrientation();
        ProtocolConfig.refresh();
        // Clears any token cached by an earlier init so it is not carried into this session.
        ProtocolConfig.cachedToken = null;

        LoginActivity.resetAliveFlag();
        TagRecorder.init(context);

        LogUtils.log("BaiduPlatformSDK", "Version: " + getSDKVersion());

        StatService.setContext(context);
        // If startStatService throws MtaSDkException, the ConfigStore init on the next line is
        // skipped, but the "init" record below still runs.
        try {
            StatService.startStatService(context, ProtocolConfig.mtaAppKey, "3.4.7");
            // The channel comes from a fresh ChannelProvider load via getChannel, paired with the
            // stats key and the SDK version string.
            ConfigStore.getInstance(context).init(this.getChannel(context), ProtocolConfig.mtaAppKey, getSDKVersion());
        } catch (MtaSDkException e) {
            e.printStackTrace();
        }

        ConfigStore.getInstance(context).record("init");
    }

    /**
     * The context argument is ignored; the static flag on ProtocolConfig is returned as is.
     */
    protected boolean debugIsExternalUrlWorking(Context context) {
        return ProtocolConfig.externalUrlWorking;
    }

    protected void setTagRecorder(Context context, String tag, Hashtable<String, String> content) {
        BiRecorder.record(tag, content);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-Activity context such as the
     * application. The invoker is registered with AssistActivity before startActivity so the
     * callback and ConcertActivity as target are in place when the launched screen looks them up.
     */
    protected void login(final Context context, final ICallback<Void> callback) {
        Intent intent = new Intent(context, AssistActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ConcertActivity.INTENT_KEY_ACTION, ConcertActivity.ACTION_LOGIN);
        AssistActivity.setInvoker(new CallbackInvoker(callback, ConcertActivity.class));
        context.startActivity(intent);
    }

    /**
     * Same launch pattern as login, but it targets LoginActivity directly and marks the request as
     * auto-login instead of passing an action extra.
     */
    protected void loginPrivate(final Context context, final ICallback<Void> callback) {
        Intent intent = new Intent(context, AssistActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("bundle_key_autologin",true);
        AssistActivity.setInvoker(new CallbackInvoker(callback, LoginActivity.class));
        context.startActivity(intent);
    }

    /**
     * The isCheckWayLogin flag travels as an intent extra to AuthenticateActivity; the callback is
     * paired with that class through the invoker.
     */
    protected void authenticatePrivate(final Context context, boolean isCheckWayLogin,final ICallback<Void> callback) {
        final Intent intent = new Intent(context, AssistActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_key_is_check_way_login", isCheckWayLogin);
        AssistActivity.setInvoker(new CallbackInvoker(callback, AuthenticateActivity.class));
        context.startActivity(intent);
    }

    /**
     * Returns false without sending a request when there is no callback. Otherwise the result is
     * forwarded, but on any non-zero code the model is replaced with null so callers never see
     * partial data.
     */
    protected boolean queryGameUpdateInfo(final Context context, final ICallback<GameUpdateModel> callback) {
        if (callback == null) {
            return false;
        }
        ActionHelper.queryGameUpdate(context, new ICallback<GameUpdateModel>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, GameUpdateModel gameUpdateModel) {
                if (resultCode == 0) {
                    callback.onCallback(resultCode, resultDesc, gameUpdateModel);
                } else {
                    callback.onCallback(resultCode, resultDesc, null);
                }
            }
        });
        return true;
    }

    /**
     * Only success (code 0) reaches the caller's callback, and callback is used without a null
     * check. Any other code reports the login state as invalid through the passport context with
     * the failure resource key, and the caller's callback is not called.
     */
    protected void Authenticate(final Activity activity,final ICallback<Void> callback){

        //拉取验证通道
        authenticatePrivate(activity, true,new ICallback<Void>() {
            @Override
            public void onCallback(int i, String s, Void aVoid) {
                if (i==0){
                    callback.onCallback(i, s, aVoid);
                }else {
                    BDPlatformPassportContext.getInstance()
                            .notifyLoginStateInvalid(activity, "bdp_account_authenticate_failed");
                }
            }
        });
    }

    /**
     * Returns false and sends no request when there is no callback or no logged-in user. On
     * success the state string is parsed: "2" yields 2 with the server's code and description. A
     * non-numeric state, a null state or a null info object throws inside the try and is reported
     * as -2 with null description and data. A failed query passes its own code and description
     * with -1.
     */
    protected boolean queryLoginUserAuthenticateState(final Context context, final ICallback<Integer> callback) {
        if (null == callback) {
            return false;
        }

        LoginUser loginUser = BDPlatformPassportContext.getInstance().getLoginUser();
        if (null == loginUser) {
            return false;
        }

        ActionHelper.queryAuthenticateState(context, loginUser.getAccessToken(), "0", new ICallback<AuthenticateInfo>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, AuthenticateInfo authenticateInfo) {
                if (resultCode == 0) {
                    try {
                        int state = Integer.valueOf(authenticateInfo.getState());
                        callback.onCallback(resultCode, resultDesc, state);
                    } catch (Exception e) {
                        callback.onCallback(-2, null, null);
                    }
                } else {
                    callback.onCallback(resultCode, resultDesc, -1);
                }
            }
        });
        return true;
    }

    /**
     * Uses the ConcertActivity route like login, with the change-account action instead of the
     * login action.
     */
    protected void changeAccount(final Context context, final ICallback<Void> callback) {

        Intent intent = new Intent(context, AssistActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ConcertActivity.INTENT_KEY_ACTION, ConcertActivity.ACTION_CHANGE_ACCOUNT);
        AssistActivity.setInvoker(new CallbackInvoker(callback, ConcertActivity.class));
        context.startActivity(intent);

    }

    /**
     * Direct LoginActivity route: auto-login is turned off and the change-account flag is set, so
     * the login screen is told to switch accounts rather than sign in silently.
     */
    protected void changeAccountPrivate(final Context context, final ICallback<Void> callback) {

        Intent intent = new Intent(context, AssistActivity.class);
        intent.putExtra("bundle_key_autologin",false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("bundle_key_changeaccount_flag",true);
        AssistActivity.setInvoker(new CallbackInvoker(callback, LoginActivity.class));
        context.startActivity(intent);

    }

    /**
     * The context is not used; the answer comes from the passport context's current login state.
     */
    protected boolean isLogined(Context context) {
        return BDPlatformPassportContext.getInstance().isLogined();
    }

    /**
     * Returns null when nobody is logged in rather than throwing.
     */
    protected String getLoginUid(Context context) {
        LoginUser user = BDPlatformPassportContext.getInstance().getLoginUser();
        return (null != user ? user.getUid() : null);
    }

    protected String getLoginAccessToken(Context context) {
        LoginUser user = BDPlatformPassportContext.getInstance().getLoginUser();
        return (user != null ? user.getAccessToken() : null);
    }

    protected boolean logout(Context context) {
        return ActionHelper.logout(context);
    }

    /**
     * Validation runs in a fixed order, and each failure reports -3002 with its own localized
     * message and returns false without launching anything. Because login is checked first, a
     * logged-out call with a null order gets that callback instead of the exception below. Only a
     * null order throws.
     */
    protected boolean pay(Context context, PayOrderInfo orderInfo, String debugurl, final ICallback<PayOrderInfo> callback) {
        if (!BDPlatformSDK.getInstance().isLogined(context)) {
            if (null != callback) {
                callback.onCallback(-3002,
                        context.getString(ID.getString(context, "bdp_sdk_pay_error_unlogin")), orderInfo);
            }
            return false;
        }

        if (null == orderInfo) {
            throw new RuntimeException("BaiduPlatformSDK: payOrderInfo null");
        }

        if (!orderInfo.isCooperatorOrderSerialValid()) {
            if (null != callback) {
                callback.onCallback(-3002,
                        context.getString(ID.getString(context, "bdp_sdk_pay_error_5")), orderInfo);
            }
            return false;
        }

        if (orderInfo.getTotalPriceCent() <= 0) {
            if (null != callback) {
                callback.onCallback(-3002,
                        context.getString(ID.getString(context, "bdp_sdk_pay_error_7")), orderInfo);
            }
            return false;
        }

        // Unlike the other rejections, this one passes null rather than the order to the callback.
        if (TextUtils.isEmpty(orderInfo.getProductName())) {
            if (null != callback) {
                callback.onCallback(-3002,
                        context.getString(ID.getString(context, "bdp_sdk_pay_error_2")), null);
            }
            return false;
        }

        // The limit is inclusive: a total of 10,000,000 passes, while 10,000,001 is rejected with
        // the error_3 message.
        long totalFee = orderInfo.getTotalPriceCent();
        if (totalFee > 10000000) {
            if (null != callback) {
                callback.onCallback(-3002,
                        context.getString(ID.getString(context, "bdp_sdk_pay_error_3")), orderInfo);
            }
            return false;
        }

        int ratio = orderInfo.getRatio();
        if (totalFee <= 0 && ratio <= 0) {
            if (null != callback) {
                callback.onCallback(-3002,
                        context.getString(ID.getString(context, "bdp_sdk_pay_error_4")), orderInfo);
            }
            return false;
        }

        //检查：用户id是否匹配
        String orderUid = orderInfo.getCpUid();
        String sdkUid = this.getLoginUid(context);

        // An empty CP uid is rejected even if the login uid were also empty, and any mismatch with
        // the logged-in uid, including case differences, rejects the order.
        if (TextUtils.isEmpty(orderUid) || !TextUtils.equals(orderUid, sdkUid)) {
            if (null != callback) {
                callback.onCallback(-3002,
                        context.getString(ID.getString(context, "bdp_sdk_pay_error_6")), orderInfo);
            }
            return false;
        }

        // Reached only when every check passed; the order and the debug URL (which may be null)
        // ride along as extras for ConcertActivity.
        Intent intent = new Intent(context, AssistActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ConcertActivity.INTENT_KEY_ACTION, ConcertActivity.ACTION_PAY);
        intent.putExtra(ConcertActivity.INTENT_KEY_PAY_ORDER_INFO, orderInfo);
        intent.putExtra(ConcertActivity.INTENT_KEY_PAY_DEBUG_URL, debugurl);
        AssistActivity.setInvoker(new CallbackInvoker(callback, ConcertActivity.class));
        context.startActivity(intent);
        return true;
    }

    /**
     * Needs a PayUser from CashierDataLoader; when none is available the callback gets -3002 with
     * the error_1 message and false is returned.
     */
    protected boolean payPrivate(Context context, PayOrderInfo orderInfo, String callbackExtra, final ICallback<PayOrderInfo> callback) {

        final PayUser user = CashierDataLoader.getPayUser(context);
        if (null == user) {
            if (null != callback) {
                callback.onCallback(-3002,
                        context.getString(ID.getString(context, "bdp_sdk_pay_error_1")), orderInfo);
            }

            return false;
        }

        //启动收银台
        Intent intent = new Intent(context, AssistActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("order", orderInfo);
        intent.putExtra("callback_extra", callbackExtra);

        AssistActivity.setInvoker(new CallbackInvoker(callback, CashierDeskActivity.class));
        context.startActivity(intent);
        return true;
    }

    /**
     * Returns false for no user or a guest, without calling fCallback. Otherwise it returns
     * whatever the loader's queryOrderStatus returns, and the callback gets the loader's code and
     * description with a null status when no result came back.
     */
    protected boolean queryPayOrderStatus(final Context context, String orderSerial, final ICallback<OrderStatus> fCallback) {

        BDPlatformUser user = getLoginUserInternal(context);

        if (null == user || user.isGuest()) {
            return false;
        }

        return CashierDataLoader.queryOrderStatus(context, orderSerial, new ICallback<OrderStatusResult>() {

            @Override
            public void onCallback(int resultCode, String resultDesc, OrderStatusResult result) {
                OrderStatus status = null;
                if (null != result) {
                    status = result.getOrderStatus();
                }

                if (null != fCallback) {
                    fCallback.onCallback(resultCode, resultDesc, status);
                }
            }
        });
    }


    /**
     * A new provider is created and loaded on every call, so each call re-reads the channel
     * instead of caching it.
     */
    protected String getChannel(Context context) {
        ChannelProvider ChannelProvider = new ChannelProvider();
        ChannelProvider.load(context);
        return ChannelProvider.getChannel(context);
    }

    /**
     * Uses the given context or, when it is null, the one saved by init. The platform user is
     * built from the application context. With both contexts null and a user logged in,
     * ctx.getApplicationContext throws NullPointerException.
     */
    protected BDPlatformUser getLoginUserInternal(final Context context) {
        Context ctx = (context == null ? mContext : context);
        BDPlatformUser user = null;
        LoginUser loginUser = BDPlatformPassportContext.getInstance().getLoginUser();
        if (null != loginUser) {
            user = loginUser.toPlatformUser(ctx.getApplicationContext());
        } else {
            user = null;
        }

        return user;
    }

    /**
     * Only guests can upgrade: false for no user or a full member. The caller's type goes to
     * VisitorBindActivity as UPGRADE_TYPE. No NEW_TASK flag is added, so an Activity context is
     * needed.
     */
    protected boolean guestToFullMember(final Context context, final ICallback<Void> callback, int type) {

        BDPlatformUser loginUser = getLoginUserInternal(context);

        if (null == loginUser) {
            return false;
        }

        if (loginUser.isGuest()) {

            Intent intent = new Intent(context, AssistActivity.class);
            intent.putExtra("UPGRADE_TYPE", type);
            AssistActivity.setInvoker(new CallbackInvoker(callback, VisitorBindActivity.class));
            context.startActivity(intent);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Only logged-in, non-guest users whose type is not Baidu qualify; guests and Baidu users both
     * get false with nothing launched.
     */
    protected boolean convertToBaiduAccount(final Context context, final ICallback<Void> callback) {

        BDPlatformUser loginUser = getLoginUserInternal(context);

        if (null == loginUser) {
            return false;
        }

        if (!loginUser.isGuest() && loginUser.getUserType() != BDPlatformUser.UserType.Baidu) {
            Intent intent = new Intent(context, AssistActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 0: straight to the upgrade screen, without the guest's guide dialog
            intent.putExtra("UPGRADE_TYPE", 0);
            AssistActivity.setInvoker(new CallbackInvoker(callback, VisitorBindActivity.class));
            context.startActivity(intent);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Returns false for no user, a guest, a third-party user, or when ActionHelper has no
     * ModifyPasswordUser. A user for whom isBaiduUser is true gets a hint toast and true without
     * any screen. Everyone else is sent to ModifyPasswordActivity with no callback attached.
     */
    protected boolean modifyPassword(final Context context) {
        BDPlatformUser loginUser = getLoginUserInternal(context);

        if (loginUser == null || loginUser.isGuest() || loginUser.isThirdPartyUser()) {
            return false;
        }
        ModifyPasswordUser user = ActionHelper.getModifyPasswordUser();
        if (null != user) {
            if (user.isBaiduUser()) {
                ToastUtils.show(context, StringUtils.get(context, "bdp_hint_modify_pass"));
            } else if (user.isBaiduUser()) {
                return true;
            } else {
                Log.i("CallBackActivity", "modifyPassword：native ");
                Intent intent = new Intent(context, AssistActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("bundle_key_user", user);
                AssistActivity.setInvoker(new CallbackInvoker(null, ModifyPasswordActivity.class));
                context.startActivity(intent);
            }
        } else {
            return false;
        }

        return true;
    }

    protected boolean showFloatWindow(boolean header, int downOnOff, String uid, String leftTime, Context context, ICallback<Void> callback) {
        Log.i("GameService", "downOnOff== " + downOnOff);
        return true;
    }

    protected boolean hasBindPhoneNum(Context context) {
        return ActionHelper.hasBindPhoneNum(context);
    }

    /**
     * Applies only when the user already has a phone number. A Baidu user gets a rebind hint toast
     * and true, meaning handled, not that a screen opened. Any other user goes to the bind screen
     * with the caller's callback. No number, no bind data, no user or a guest yields false.
     */
    protected boolean bindPhoneNumChange(Context context, ICallback<Void> callback) {
        BDPlatformUser loginUser = getLoginUserInternal(context);

        if (loginUser == null || loginUser.isGuest()) {
            return false;
        }

        BindPhoneUser bindPhoneUser = ActionHelper.getBindPhoneUser(context);

        if (bindPhoneUser != null && bindPhoneUser.isHasPhoneNum()) {
            if (bindPhoneUser.isBaiduUser()) {
                ToastUtils.show(context, StringUtils.get(context, "bdp_hint_rebind_mobile"));
            } else {
                return startBindPhoneNum(context, bindPhoneUser, callback);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * The mirror case of bindPhoneNumChange: it proceeds only when no phone number is bound yet,
     * and it uses the bind hint rather than the rebind hint for Baidu users.
     */
    protected boolean bindPhoneNum(Context context, ICallback<Void> callback) {
        BDPlatformUser loginUser = getLoginUserInternal(context);

        if (loginUser == null || loginUser.isGuest()) {
            return false;

        }

        BindPhoneUser bindPhoneUser = ActionHelper.getBindPhoneUser(context);

        if (bindPhoneUser != null && !bindPhoneUser.isHasPhoneNum()) {
            if (bindPhoneUser.isBaiduUser()) {
                ToastUtils.show(context, StringUtils.get(context, "bdp_hint_bind_mobile"));
            } else {
                return startBindPhoneNum(context, bindPhoneUser, callback);
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Same rules as the callback version above, but the bind screen is launched with a null
     * callback.
     */
    protected boolean bindPhoneNum(Context context) {

        BDPlatformUser loginUser = getLoginUserInternal(context);

        if (loginUser == null || loginUser.isGuest()) {
            return false;
        }

        BindPhoneUser bindPhoneUser = ActionHelper.getBindPhoneUser(context);

        if (bindPhoneUser != null && !bindPhoneUser.isHasPhoneNum()) {
            if (bindPhoneUser.isBaiduUser()) {
                ToastUtils.show(context, StringUtils.get(context, "bdp_hint_bind_mobile"));
            } else {
                return startBindPhoneNum(context, bindPhoneUser, null);
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Same rules as bindPhoneNumChange, needing a number already bound, but with no callback and
     * extra logging of the user's type.
     */
    protected boolean changeBindPhoneNum(Context context) {
        Log.i("GameService", "BDPlatformSDKHolder.changeBindPhoneNum");
        BDPlatformUser loginUser = getLoginUserInternal(context);

        if (loginUser == null || loginUser.isGuest()) {
            return false;
        }

        BindPhoneUser bindPhoneUser = ActionHelper.getBindPhoneUser(context);
        if (bindPhoneUser != null && bindPhoneUser.isHasPhoneNum()) {
            Log.i("GameService", "BDPlatformSDKHolder==user.isBaiduUser()" + bindPhoneUser.isBaiduUser());
            if (bindPhoneUser.isBaiduUser()) {
                ToastUtils.show(context, StringUtils.get(context, "bdp_hint_rebind_mobile"));
            } else {
                return startBindPhoneNum(context, bindPhoneUser, null);
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Shared launcher for the bind flows: the BindPhoneUser travels as an extra and the callback,
     * possibly null, is paired with BindPhoneActivity. True is returned once startActivity
     * returns.
     */
    private boolean startBindPhoneNum(Context context, BindPhoneUser bindPhoneUser, ICallback<Void> callback) {
        Log.i("GameService", "BDPlatformSDKHolder.BindPhoneActivity");
        Intent intent = new Intent(context, AssistActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("bundle_key_user", bindPhoneUser);
        AssistActivity.setInvoker(new CallbackInvoker(callback, BindPhoneActivity.class));
        context.startActivity(intent);
        return true;
    }

    private boolean startBaiduBindPhoneNum(Context context, int type, ICallback<Void> callback) {
        return true;
    }

    /**
     * Returns false for no user or a guest, without calling fCallback; otherwise it returns
     * queryBalance's own result. The amount is cast to double before dividing, so amount 500 with
     * ratio 10 gives 50.0, and amount 5 with ratio 2 gives 2.5 rather than 2. When the loader
     * returns no result, the callback gets a null balance.
     */
    protected boolean queryBaiduBeanBalance(final Context context, long TotalFee,
                                            final ICallback<Double> fCallback) {

        BDPlatformUser user = getLoginUserInternal(context);

        if (null == user || user.isGuest()) {
            return false;
        }

        return CashierDataLoader.queryBalance(context, TotalFee, new ICallback<BeanBalanceResult>() {

            @Override
            public void onCallback(int resultCode, String resultDesc, BeanBalanceResult result) {

                Double balance = null;
                if (null != result) {
                    AccountBalance accountBalance = result.getAccountBalance();
                    balance = (double) accountBalance.getAmount() / accountBalance.getRatio();
                }

                if (null != fCallback) {
                    fCallback.onCallback(resultCode, resultDesc, balance);
                }
            }
        });


    }

    /**
     * Guests and logged-out sessions get false. The detail screen is launched with no callback,
     * since nothing is reported back from it.
     */
    protected boolean enterBaiduBeanConsumeDetailedList(Context context) {
        BDPlatformUser loginUser = getLoginUserInternal(context);

        if (null == loginUser || loginUser.isGuest()) {
            return false;
        }

        Intent intent = new Intent(context, AssistActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AssistActivity.setInvoker(new CallbackInvoker(null, BaiduBeanDetailActivity.class));
        context.startActivity(intent);
        return true;
    }

    /**
     * Same gating and no-callback launch as the bean detail list, targeting the order history
     * screen.
     */
    protected boolean enterConsumeDetailedList(Context context) {
        BDPlatformUser loginUser = getLoginUserInternal(context);

        if (null == loginUser || loginUser.isGuest()) {
            return false;
        }

        //启动游戏消费记录
        Intent intent = new Intent(context, AssistActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AssistActivity.setInvoker(new CallbackInvoker(null, OrderDetailActivity.class));
        context.startActivity(intent);
        return true;
    }

    /**
     * Tears down in the reverse direction of init: passport state, the LoginActivity alive flag,
     * the tag recorder and ProtocolConfig. mContext is left as it was.
     */
    protected void destory(Context context) {
        BDPlatformPassportContext.getInstance().destroy(context);
        LoginActivity.resetAliveFlag();
        TagRecorder.destroy();
        ProtocolConfig.reset();

    }

    protected void setLoginStateInvalid(Context context) {
        BDPlatformPassportContext.getInstance().setLoginStateInvalid(context);
    }

    protected void setLoginStateInvalidListener(LoginStateInvalidListener listener) {
        BDPlatformPassportContext.getInstance().setLoginStateInvalidListener(listener);
    }

    protected void setMessageListener(MessageListener listener) {
        BDPlatformPassportContext.getInstance().setMessageListener(listener);
    }

    protected void eraseLoginUserAutoLoginSign(Context ctx, ICallback<Void> callback) {
        ActionHelper.eraseAutoLoginSign(ctx, callback);
    }

    protected void setAutoLogin(Context context, boolean autoLogin) {
        BDPlatformPassportContext.setAutoLogin(context, autoLogin);
    }

    /**
     * Stored in static ProtocolConfig fields, so the values are visible to all code that reads
     * ProtocolConfig, not only to this instance.
     */
    protected void setBridetraOldToken(final String token, final String openid) {
        ProtocolConfig.bridetraToken = token;
        ProtocolConfig.bridetraOpenId = openid;
    }

    /**
     * The int tag is wrapped in an AnalyticsRecord before the tag recorder receives it.
     */
    protected void onTag(Context context, int tag) {
        TagRecorder.onTag(context, AnalyticsRecord.create(tag));

    }

    /**
     * Writes to the same ConfigStore that init sets up and records "init" to, so calling it before
     * init depends on that store's own defaults.
     */
    protected void mtaRecord(Context context, String tag) {
        ConfigStore.getInstance(context).record(tag);
    }

    /**
     * The context is ignored; the answer comes from the ConstantSetting singleton.
     */
    protected boolean isLoginRelayOnDKSDK(Context context) {
        return ConstantSetting.getInstance().isLoginRelayOnDKSDK();
    }

    /**
     * ApplicationHolder is set first so later code can reach the Application. The OAID lookup is
     * wrapped so that any exception from JLibrary or MiitHelper is only printed and the cloud game
     * and device ID setup still run. The OAID is saved from the callback only when it is
     * non-empty.
     */
    protected void initApplication(final Application application) {
        ApplicationHolder.getInstance().init(application);
        try {
            JLibrary.InitEntry(application);
            MiitHelper helper=new MiitHelper(new MiitHelper.AppIdsUpdater() {
                @Override
                public void onIdsAvailable(@NonNull String oaid) {
                    if (!TextUtils.isEmpty(oaid)){
                        PlatformPrefs.setOaid(application, oaid);
                    }
                }
            });
            helper.requestIds(application);
        }catch (Exception e){
            e.printStackTrace();
        }
        CloudGameManager.getInstance().init(application);
        // 设备号取百度CUID，首次启动时保存
        if (TextUtils.isEmpty(PlatformPrefs.getDeviceId(application))) {
            PlatformPrefs.setDeviceId(application, getCuid(application));
        }
    }

    /**
     * Every change-account event from the passport context is forwarded to iCallback with its
     * code, description and data unchanged; iCallback is not null-checked.
     */
    public void setChangeAccountListener(final ICallback<Void> iCallback) {
        BDPlatformPassportContext.getInstance().setChangeAccountCallback(new ICallback<Void>() {
            @Override
            public void onCallback(int resultCode,  String resultDesc, Void data) {
                iCallback.onCallback(resultCode, resultDesc, data);
            }
        });
    }

    /**
     * Both an exception from CommonParam.getCUID and a null return become "", so callers never
     * receive null.
     */
    public String getCuid(Context context) {
        String cuid="";
        try {
            cuid = CommonParam.getCUID(context);
        }catch (Exception e){
            e.printStackTrace();
        }

        return cuid==null ? "":cuid;
    }

    public String getSupportScheme(Context context) {
        // A missing value comes back as "".
        String scheme = PlatformPrefs.getSupportSchemeData(context);
        return scheme==null? "":scheme;
    }

    /**
     * Returns whatever initApplication stored as the device ID, which may be empty if the CUID
     * lookup failed.
     */
    public static String getDeviceID(Context context) {
        return PlatformPrefs.getDeviceId(context);
    }

    /**
     * Returns the OAID saved by initApplication's callback; nothing is stored there unless a
     * non-empty value arrived.
     */
    public static String getOaid(Context context){
        return PlatformPrefs.getOaid(context);
    }
}
