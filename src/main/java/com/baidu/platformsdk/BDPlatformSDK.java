/*
 * Public entry point that game code calls for login, account switching, payment, phone binding,
 * balance queries, the floating window and device identifiers. Nearly every method forwards its
 * arguments unchanged to the BDPlatformSDKHolder singleton and returns that result. Only login,
 * changeAccount and pay add logic here: each keeps the elapsed-realtime stamp of its last accepted
 * call in a static field, and drops any call that arrives less than one second later without
 * reaching the holder or invoking the callback. The public constants are the intent action and
 * extra keys and the result codes that callbacks report, and BDPlatformService reads the two
 * anti-addiction codes to decide when to open its dialog.
 */
package com.baidu.platformsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.baidu.platformsdk.update.GameUpdateModel;
import com.baidu.platformsdk.utils.LogUtils;

import java.util.Hashtable;

/**
 * 平台SDK接口类
 * 
 */
public final class BDPlatformSDK {

    /**
     * 百度账号登录action
     */
    public static final String ACTION_LOGIN = "com.baidu.platformsdk.intent.login";

    /**
     * 百度账号转正action
     */
    public static final String ACTION_GUEST2FULLMEMBER = "com.baidu.platformsdk.intent.guest2fullmember";
    
    /**
     * 百度账号 跳转到注册页
     */
    public static final String ACTION_CONVERT2BAIDUACCOUNT = "com.baidu.platformsdk.intent.convert2baiduaccount";

    /**
     * 登录结果代码
     */
    public static final String EXTRA_LOGIN_RESULT_CODE = "result_code";

    /**
     * 登录结果描述
     */
    public static final String EXTRA_LOGIN_RESULT_DESC = "result_desc";

    /**
     * 默认结果代码
     */
    public static final int RESULT_CODE_OK = 0;

    /**
     * 网络错误
     */
    public static final int RESULT_CODE_NET_ERROR = -1;

    /**
     * 解析错误
     */
    public static final int RESULT_CODE_PARSE_ERROR = -2;
    
    /**
     * 需要触发的未成年人的保护
     */
    public static final int RESULT_CODE_ERROR_ANTI_ADDICTION = 10002;
    
    /**
     * Second anti-addiction code. BDPlatformService handles a keep-alive reply of 10003 exactly
     * like 10002, opening the anti-addiction dialog unless one is already marked as created.
     */
    public static final int RESULT_CODE_ERROR_ANTI_ADDICTION_ = 10003;
    
    public static final int RESULT_CODE_ERROR_CODE = -5000;
    public static final int RESULT_CODE_ERROR_CODE_CONTINUE = -5001;
    public static final int RESULT_CODE_ERROR_CODE_CANCEL = -5002;
    
    /**
     * 未知错误
     */
    public static final int RESULT_CODE_ERROR_UNKNOWN = 0x80000000;

    /**
     * 登录成功
     */
    public static final int LOGIN_RESULT_CODE_SUCCESS = 0;

    /**
     * 登录失败
     */
    public static final int LOGIN_RESULT_CODE_FAIL = -1001;

    /**
     * 登录取消
     */
    public static final int LOGIN_RESULT_CODE_CANCEL = -1002;

    /**
     * 注销
     */
    public static final int LOGIN_RESULT_CODE_LOGOUT = -1003;
    
    /**
     * 登录限制
     */
    public static final int LOGIN_RESULT_CODE_FORBIDDEN = 95;
    
    /**
     * 支付取消
     */
    public static final int PAY_RESULT_CODE_CANCEL = -3001;

    /**
     * 支付失败
     */
    public static final int PAY_RESULT_CODE_FAIL = -3002;

    /**
     * 支付成功
     */
    public static final int PAY_RESULT_CODE_SUCCESS = 0;

    /**
     * 支付提交订单
     */
    public static final int PAY_RESULT_CODE_SUBMIT = -3003;

    /**
     * 游客 转 正式用户  成功
     */
    public static final int GUEST_TO_MEMBER_RESULT_CODE_SUCCESS = 0;
    
    /**
     * 游客 转 正式用户 取消
     */
    public static final int GUEST_TO_MEMBER_RESULT_CODE_CANCEL = -2001;
    
    /**
     * 转百度账号 成功
     */
    public static final int CONVERT_TO_BAIDU_ACCOUNT_SUCCESS = 0;
    
    /**
     * 转百度账号 取消
     */
    public static final int CONVERT_TO_BAIDU_ACCOUNT_CANCEL = -2001;
    
    
    /**
     * 绑定手机返回 成功
     */
    public static final int BIND_PHONE_RESULT_CODE_SUCCESS = 0;
    
    /**
     * 绑定手机返回 失败
     */
    public static final int BIND_PHONE_RESULT_CODE_FAIL = -4001;
    
    /**
     * Elapsed-realtime stamps, in milliseconds since boot, of the last accepted login,
     * changeAccount and pay calls. Each method checks only its own stamp, so a login does not
     * throttle a pay. They are static, so every caller in the process shares one window. Starting
     * at 0 lets the first call through once the device has been up for a second.
     */
    private static long lastLoginTime = 0;
    private static long lastChangeAccountTime = 0;
    private static long lastPayTime = 0;

    /**
     * Private, so the only instance is the one built by BDPlatformSDKInstance.
     */
    private BDPlatformSDK() {
    }

    /**
     * Initialization-on-demand holder: the JVM initializes this nested class, and so builds the
     * instance, once, on the first read in getInstance, with no explicit locking.
     */
    private static class BDPlatformSDKInstance {
        final static BDPlatformSDK instance = new BDPlatformSDK();
    }

    public static BDPlatformSDK getInstance() {
        return BDPlatformSDKInstance.instance;
    }

    /**
     * The version comes from the holder. This class keeps no state besides the three throttle
     * stamps.
     */
    public String getSDKVersion() {
        return BDPlatformSDKHolder.getInstance().getSDKVersion();
    }

    /**
     * Nothing in this class checks that init ran before the other calls; they forward to the
     * holder regardless.
     */
    public void init(Context context, BDPlatformSetting setting) {
        BDPlatformSDKHolder.getInstance().init(context, setting);
    }

    /**
     * 在当前网络下 检测外网链接
     * 
     * @param context
     * @return true：当前网络链接正常； false：当前网络链接不稳定或者无法链接外网
     */
    public boolean debugIsExternalUrlWorking(Context context) {
        return BDPlatformSDKHolder.getInstance().debugIsExternalUrlWorking(context);
    }

    /**
     * Throttled: a call within 1000 ms of the previous accepted login is only logged, and its
     * callback is never invoked, so callers must not wait on it.
     */
    public void login(Context context, ICallback<Void> callback) {
        long now = SystemClock.elapsedRealtime();
        // Example: a login accepted at 5000 ms means a call at 5600 gives 600 < 1000 and is
        // dropped. A call at 6000 gives 1000, is accepted and becomes the new stamp.
        if (now - lastLoginTime < 1000L) {
            LogUtils.log("BaiduPlatformSDK", "login too often");
        } else {
            // The stamp moves only on accepted calls, so a stream of rejected calls does not
            // extend the window.
            lastLoginTime = now;
            BDPlatformSDKHolder.getInstance().login(context, callback);
        }
    }

    /**
     * Any exception the holder throws while recording the tag is caught here and only printed, so
     * the exception never reaches the caller.
     */
    public void setTagRecoder(Context context, String uniqueTagString, Hashtable<String, String> param){
		try {
			BDPlatformSDKHolder.getInstance().setTagRecorder(context,
					uniqueTagString, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public boolean queryLoginUserAuthenticateState(Context context, ICallback<Integer> callback) {

        return BDPlatformSDKHolder.getInstance().queryLoginUserAuthenticateState(context, callback);
    }
    
    public void Authenticate(Activity activity, ICallback<Void> callback){
    	
    	BDPlatformSDKHolder.getInstance().Authenticate(activity, callback);
    }
    
    public boolean queryGameUpdateInfo(Context context, ICallback<GameUpdateModel> callback) {
        return BDPlatformSDKHolder.getInstance().queryGameUpdateInfo(context, callback);
    }

    /**
     * Same one-second throttle as login, with its own stamp. A dropped call is logged as
     * changeAccount too often and gets no callback.
     */
    public void changeAccount(Context context, ICallback<Void> callback) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastChangeAccountTime < 1000L) {
            LogUtils.log("BaiduPlatformSDK", "changeAccount too often");
        } else {
            lastChangeAccountTime = now;
            BDPlatformSDKHolder.getInstance().changeAccount(context, callback);
        }
    }
    
    public void removeLogFile() {
        // Deletes the log file through LogUtils directly; unlike the other methods, it does not go
        // through the holder.
        LogUtils.deleteLogFile();
    }

    /**
     * Login state, uid and access token are read from the holder on each call; nothing is cached
     * in this class.
     */
    public boolean isLogined(Context context) {
        return BDPlatformSDKHolder.getInstance().isLogined(context);
    }

    public String getLoginUid(Context context) {
        return BDPlatformSDKHolder.getInstance().getLoginUid(context);
    }

    public String getLoginAccessToken(Context context) {
        return BDPlatformSDKHolder.getInstance().getLoginAccessToken(context);
    }

    public boolean logout(Context context) {
        return BDPlatformSDKHolder.getInstance().logout(context);
    }

    public boolean pay(Context context, PayOrderInfo orderInfo, String payExtInfo,
            ICallback<PayOrderInfo> callback) {
        // Stays false both when the call is throttled and when the holder returns false, so a
        // false result does not tell the caller which of the two happened.
        boolean result = false;
        long now = SystemClock.elapsedRealtime();
        // Example: with lastPayTime at 20000 ms, a second tap at 20400 gives 400 < 1000. It is
        // dropped and returns false without touching the order or the callback.
        if (now - lastPayTime < 1000L) {
            LogUtils.log("BaiduPlatformSDK", "pay too often");
        } else {
            lastPayTime = now;
            result = BDPlatformSDKHolder.getInstance().pay(context, orderInfo, payExtInfo, callback);
        }
        return result;
    }

    public boolean queryPayOrderStatus(Context context, final String orderID,
            ICallback<OrderStatus> callback) {

        return BDPlatformSDKHolder.getInstance()
                .queryPayOrderStatus(context, orderID, callback);
    }

    /**
     * 获取渠道号
     * @param context
     * @return
     */
    public String getChannel(Context context) {
        return BDPlatformSDKHolder.getInstance().getChannel(context);
    }

    public BDPlatformUser getLoginUserInternal(Context context) {
        return BDPlatformSDKHolder.getInstance().getLoginUserInternal(context);
    }

    public boolean guestToFullMember(Context context, ICallback<Void> callback, int type) {
        return BDPlatformSDKHolder.getInstance().guestToFullMember(context, callback, type);
    }
    
    public boolean convertToBaiduAccount(Context context, ICallback<Void> callback) {
        return BDPlatformSDKHolder.getInstance().convertToBaiduAccount(context, callback);
    }

    public boolean modifyPassword(Context context) {
        return BDPlatformSDKHolder.getInstance().modifyPassword(context);
    }

    public void showFloatWindow(boolean visible, int xyPercent, String customIconFilePath,
                                String customIconText, Context context, ICallback<Void> callback){
        BDPlatformSDKHolder.getInstance().showFloatWindow(visible, xyPercent, customIconFilePath, customIconText, context, callback);
    }
    
    public boolean hasBindPhoneNum(Context context){
        return BDPlatformSDKHolder.getInstance().hasBindPhoneNum(context);
    }
    
    public boolean bindPhoneNumChange(Context context,ICallback<Void>callback){
        return BDPlatformSDKHolder.getInstance().bindPhoneNumChange(context, callback);
    }
    
    public boolean bindPhoneNum(Context context,ICallback<Void>callback){
        return BDPlatformSDKHolder.getInstance().bindPhoneNum(context, callback);
    }
    
    public boolean bindPhoneNum(Context context) {
        return BDPlatformSDKHolder.getInstance().bindPhoneNum(context);
    }
    
    public boolean changeBindPhoneNum(Context context){
        return BDPlatformSDKHolder.getInstance().changeBindPhoneNum(context);
    }
    
    /**
     * 查询百度币余额
     * @param context
     * @param querytag    查询标识  
     * @param callback
     * @return
     */
    public boolean queryBaiduBeanBalance(Context context,long querytag,ICallback<Double> callback){
        return BDPlatformSDKHolder.getInstance().queryBaiduBeanBalance(context, querytag, callback);
    }
    
    /**
     * 百度币消费详情
     * @param context
     * @return
     */
    public boolean enterBaiduBeanConsumeDetailedList(Context context){
       return BDPlatformSDKHolder.getInstance().enterBaiduBeanConsumeDetailedList(context);
    }
    
    /**
     * 游戏币消费详情
     * @param context
     * @return
     */
    public boolean enterConsumeDetailedList(Context context){
        return BDPlatformSDKHolder.getInstance().enterConsumeDetailedList(context);
    }
    
    public void destory(Context context) {
        BDPlatformSDKHolder.getInstance().destory(context);
    }

    public void setLoginStateInvalid(Context context) {
        BDPlatformSDKHolder.getInstance().setLoginStateInvalid(context);
    }

    public void setLoginStateInvalidListener(LoginStateInvalidListener listener) {
        BDPlatformSDKHolder.getInstance().setLoginStateInvalidListener(listener);
    }
    
    /**
     * 接收sdk抛出的各种消息
     * @param listener 
     */
    public void setMessageListener(MessageListener listener){
        BDPlatformSDKHolder.getInstance().setMessageListener(listener);
    }
    
    public void eraseLoginUserAutoLoginSign(Context context, ICallback<Void> callback) {
        BDPlatformSDKHolder.getInstance().eraseLoginUserAutoLoginSign(context, callback);
    }
    
    public void setAutoLogin(Context context, boolean autoLogin) {
        BDPlatformSDKHolder.getInstance().setAutoLogin(context, autoLogin);
    }
    
    /**
     * 把旧的token 传给sdk
     * @param token
     */
    public void setBridetraOldToken(String token, String id) {
        BDPlatformSDKHolder.getInstance().setBridetraOldToken(token, id);
    }
    
    public void onTag(Context context,int tag) {
        BDPlatformSDKHolder.getInstance().onTag(context,tag);
    }

    public void mtaRecord(Context context, String statisticsKey) {
        BDPlatformSDKHolder.getInstance().mtaRecord(context, statisticsKey);
    }

    public boolean isLoginRelayOnDKSDK(Context context) {
        return BDPlatformSDKHolder.getInstance().isLoginRelayOnDKSDK(context);
    }

    public void initApplication(Application application) {
        BDPlatformSDKHolder.getInstance().initApplication(application);
    }

    /**
     * The caller's callback is wrapped in a new anonymous ICallback that forwards the result code,
     * description and result unchanged. The holder therefore receives the wrapper, not the object
     * passed in.
     */
    public void setChangeAccountListener(final ICallback<Void> callback){
        BDPlatformSDKHolder.getInstance().setChangeAccountListener(new ICallback<Void>() {

            @Override
            public void onCallback(int resultCode, String resultDesc, Void result) {
                callback.onCallback(resultCode, resultDesc, result);
            }
        });
    }

    /**
     * 设备号
     * 
     * @param context
     * @return
     */
    public String getCuid(Context context) {
        return BDPlatformSDKHolder.getInstance().getCuid(context);
    }

    /**
     * 获取sdk 在各各渠道上的scheme
     * @param context
     * @return
     */
    public String getSupportScheme(Context context) {
        return BDPlatformSDKHolder.getInstance().getSupportScheme(context);
    }
    
    /**
     * getInstance() is called only so that the holder singleton exists before the static lookup
     * runs; its return value is discarded. Because this method is static, it works without
     * BDPlatformSDK.getInstance().
     */
    public static String getDeviceID(Context context){
    	BDPlatformSDKHolder.getInstance();
    	return BDPlatformSDKHolder.getDeviceID(context);
    }

    /**
     * Same pattern as getDeviceID: create the holder first, then call its static OAID lookup.
     */
    public static String getOaid(Context context){
        BDPlatformSDKHolder.getInstance();
        return BDPlatformSDKHolder.getOaid(context);
    }
}
