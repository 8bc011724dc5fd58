/*
 * Holds the process-wide login state in one lazily created instance and turns account changes into
 * app-local broadcasts. updateNewLoginUser installs a user, starts TickScheduler and sends one of
 * three broadcasts depending on how the old and new user relate. logout, logoutUser and
 * notifyLoginAgain clear that user, and the logout broadcast goes out only when a user was
 * actually present. Saved passport records are read, written and deleted through the
 * BDPlatformPassportStore made in the constructor. Methods that touch loginUser or the listeners
 * are synchronized on the instance; the store delegates are not.
 */
package com.baidu.platformsdk.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.LoginStateInvalidListener;
import com.baidu.platformsdk.MessageListener;
import com.baidu.platformsdk.account.coder.AutoLoginToken;
import com.baidu.platformsdk.account.coder.LoginUser;
import com.baidu.platformsdk.account.coder.LogoutCoder;
import com.baidu.platformsdk.action.PreActionRunner;
import com.baidu.platformsdk.action.ActionHelper;
import com.baidu.platformsdk.action.PreActionTask;
import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.protocol.ProtocolContext;
import com.baidu.platformsdk.protocol.SessionHelper;
import com.baidu.platformsdk.protocol.TickScheduler;
import com.baidu.platformsdk.protocol.ProtocolHelper;
import com.baidu.platformsdk.utils.PlatformPrefs;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 账户数据管理
 */
public class BDPlatformPassportContext {

    public static final String ACTION_LOGIN_BDUSS = "com.baidu.platformsdk.intent.share";
    public static final String ACTION_LOGIN_BDUSS_KEY = "com.baidu.platformsdk.intent.share.key";

    /**
     * Invoked by onCallbackChangeAccount; while it is null, change-account results are dropped.
     */
    private ICallback<Void> changeAccountCallback;
    private LoginUser loginUser;
    /**
     * Held weakly, so a listener that nothing else references can be collected, and later
     * notifications are then skipped without error.
     */
    private WeakReference<LoginStateInvalidListener> refLoginStateInvalidListener;
    /**
     * setMessageListener ignores null, so once set this listener can be replaced but never
     * cleared.
     */
    private MessageListener mMessageListener;
	private BDPlatformPassportStore passportStore;
	/**
	 * Starts at the default; init hands the store whatever value this holds, so getUIDPreferType
	 * must run first if the stored preference should apply.
	 */
	private int uidPreferType = ActionHelper.DEFAULT_UID_PREFER_TYPE;

    /**
     * Private, so the holder class creates the only instance.
     */
    private BDPlatformPassportContext() {
    	this.passportStore = new BDPlatformPassportStore();
    }
    public  ICallback<Void> getChangeAccountCallback() {
        return changeAccountCallback;
    }

    public void setChangeAccountCallback(ICallback<Void> changeAccountCallback) {
        this.changeAccountCallback = changeAccountCallback;
    }

    /**
     * Runs the callback while holding the instance lock; with no callback registered the result is
     * discarded.
     */
    public  synchronized void onCallbackChangeAccount(int resultCode, String resultDesc, Void data) {
        Log.i("Changer","changeAccountCallback====="+(changeAccountCallback == null));
        if (changeAccountCallback != null) {
            if (changeAccountCallback != null) {
                changeAccountCallback.onCallback(resultCode, resultDesc, data);
            }
        }
    }

    /**
     * Notifies only when a user is logged in and the weakly held listener is still reachable;
     * session and user are left untouched.
     */
    public  synchronized void notifyLoginStateInvalid(Context activity, String info) {
 Log.i("GameService","notifyLoginStateInvalid  loginUser : "+(loginUser == null));
        if (loginUser != null) {
        	Log.i("GameService","LoginStateInvalid InvalidListener  : "+(refLoginStateInvalidListener == null));
            if ( refLoginStateInvalidListener != null) {
            	LoginStateInvalidListener listener=refLoginStateInvalidListener.get();
            	Log.i("GameService","LoginStateInvalid listener  : "+(listener == null));
            	if(listener!=null){
            		listener.onLoginStateInvalid(activity, info);
            	}
            }
        }
    }

    /**
     * 通知登录失效,清除会话并注销本地用户
     */
    public  synchronized void notifyLoginAgain(Context activity, String info) {
 Log.i("GameService","notifyLoginStateInvalid  loginUser : "+(loginUser == null));
        if (loginUser != null) {
        	Log.i("GameService","LoginStateInvalid InvalidListener  : "+(refLoginStateInvalidListener == null));
            if ( refLoginStateInvalidListener != null) {
            	LoginStateInvalidListener listener=refLoginStateInvalidListener.get();
            	
            	Log.i("GameService","LoginStateInvalid listener  : "+(listener == null));
            	if(listener!=null){
            		listener.onLoginStateInvalid(activity, info);
            	}
           }
        }
		// Session and protocol callback are cleared even when no user was logged in; the listener
		// above has already run while loginUser was still set, and logoutUser comes last so the
		// logout broadcast fires only if a user existed.
		SessionHelper.clear(activity);
		ProtocolContext.getInstance().setCallback(null);
		logoutUser(activity);
    }

    /**
     * The holder class is loaded on the first call, and class initialization creates the single
     * instance exactly once.
     */
    public static BDPlatformPassportContext getInstance() {
        return BDPlatformPassportContextHolder.instance;
    }

    /**
     * 初始化设置
     */
    public void init(Context context){
    	// The store receives the current uidPreferType; any in-memory user is then dropped without
    	// a logout broadcast.
    	passportStore.init(context,uidPreferType);
        setLoginStateInvalid(context);
    }

    /**
     *  获取uid的偏好设置
     */
    public int getUIDPreferType(Context context){
    	// Reads the stored preference and caches it in the field that init later passes to the
    	// store.
    	uidPreferType = ActionHelper.readUidPreferType(context);
    	return uidPreferType;
    }
    
    public synchronized void logoutUser(Context activity) {
        // Only clears local state: no server request is made and the auto-login preference is
        // unchanged, unlike logout.
        setLoginUserInvalid(activity);
    }

    /**
     * loginUser无效化,并且取消登录，发送取消登录的广播
     * 只能由logoutUser调用
     */
    private void setLoginUserInvalid(Context context) {
        // Not synchronized itself; its callers logoutUser and logout hold the lock. The broadcast
        // fires only on the non-null to null transition, so repeated calls send it once.
        if (loginUser != null) {
            loginUser = null;
            broadcastLogout(context);
        }
    }

    public  synchronized void updateNewLoginUser(Context context, LoginUser newLoginUser) {
        // Example: the old user is a guest with uid u1 and the new user has uid u1, is the same
        // account and has bduss, so the guest2fullmember broadcast replaces the login one. A
        // different uid or no previous user gives a plain login broadcast.
        boolean isGuest2FullMember = false;
        boolean isConvert2BaiduAccount = false;
        if (loginUser != null
                && loginUser.getUid().equals(newLoginUser.getUid())) {
            if (loginUser.isGuest() && loginUser.isSameAccount(newLoginUser) && newLoginUser.hasBduss()) {
                //guest ---> full member
                isGuest2FullMember = true;
            } else if (loginUser.getAccountType().getValue() != 0
                    && newLoginUser.getAccountType().getValue() == 0) {
                //other account type --->baidu account
                isConvert2BaiduAccount = true;
            }
        }

        // The flags above need the old user, so they are computed before it is replaced;
        // newLoginUser is dereferenced below and must not be null.
        loginUser = newLoginUser;
        // Started on every update, including a re-login of the same user.
        TickScheduler.start(context);

        if (isGuest2FullMember) {
            broadcastGuest2FullMember(context);
        } else if (isConvert2BaiduAccount) {
            broadcastConvert2BaiduAccount(context);
        } else {
            broadcastLogin(context);
        }


        if (loginUser.getAccountType().getValue() == 0 && loginUser.hasBduss() && !TextUtils.isEmpty(loginUser.getBduss())) {
            broadcastBduss(context, loginUser.getBduss());
        }
    }

    /**
     * 存储用户登录信息
     */
    public void saveUserLoginRecord(Context processContext, LoginUser loginUser){
        //存储用户登陆信息
    	boolean handleValue=saveLoginUser(processContext, loginUser);

        //设定自动登陆
        setAutoLogin(processContext,handleValue);

        // Auto-login above follows the store's result, so a failed save turns it off; the last
        // login account type is written either way.
        PlatformPrefs.setLastLoginAppType(processContext,loginUser.getAccountType().getValue());
    }
    /**
     * 存储用户登陆信息
     */
    public boolean saveLoginUser(Context processContext, LoginUser loginUser) {
        // The store syncs using the shared ProtocolHelper instance.
        return passportStore.syncNewLoginUser(processContext, loginUser,ProtocolHelper.getInstance());
    }

    /**
     * 发送登出广播
     */
    private static void broadcastLogout(Context context) {
    	Log.i("GameService","broadcastLogout :");
        Intent intent = new Intent();
        intent.setAction("com.baidu.platformsdk.intent.login");
        // Logout shares the login action with broadcastLogin; receivers tell them apart by
        // result_code, -1003 here and 0 for login.
        intent.putExtra("result_code", -1003);
        intent.putExtra("result_desc", context.getString(ID.getString(context,"bdp_passport_logut")));
        // Restricts delivery to receivers inside this app's own package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 广播登陆消息
     */
    public static void broadcastLogin(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.baidu.platformsdk.intent.login");
        intent.putExtra("result_code", 0);
        intent.putExtra("result_desc", context.getString(ID.getString(context,"bdp_passport_login")));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 游客账号升级为正式账号时
     */
    private static void broadcastGuest2FullMember(Context context) {
        // Carries no extras; receivers react to the action alone.
        Intent intent = new Intent();
        intent.setAction("com.baidu.platformsdk.intent.guest2fullmember");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 游客账号升级为百度账号时
     */
    private static void broadcastConvert2BaiduAccount(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.baidu.platformsdk.intent.convert2baiduaccount");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }


    /**
     * 不做任何处理
     */
    private static void broadcastBduss(Context context, String bduss) {
    }

    /**
     * 是否已经登陆
     */
    public  synchronized boolean isLogined() {
        return loginUser != null;
    }

    /**
     * 当前登陆用户信息
     */
    public  synchronized LoginUser getLoginUser() {
        return loginUser;
    }

    /**
     * 销毁用户数据
     */
    public synchronized void destroy(Context activity) {
    	// Drops session and user without a logout broadcast, without a server request and without
    	// touching auto-login.
    	SessionHelper.clear(activity);
		ProtocolContext.getInstance().setCallback(null);
        if (loginUser != null) {
            loginUser = null;
        }
    }

    /**
     * 获取access token
     */
    public synchronized String getAccessToken() {
        // Returns null when no one is logged in.
        return loginUser == null ? null : loginUser.getAccessToken();
    }

    public synchronized String getUeda() {
        return loginUser == null ? null : loginUser.getUeda();
    }

    public synchronized void setUeda(String ueda){
        // Ignored without a user; the value lives only on the in-memory user and is gone after
        // logout.
        if(loginUser != null){
            loginUser.setUeda(ueda);
        }
    }

    /**
     * 设置自动登陆token无效
     */
    public  void setAutoLoginTokenInvalid(Context processContext, AutoLoginToken autoLoginToken, long loginTime){
    	passportStore.syncAutoLoginTokenInvalid(processContext, autoLoginToken, loginTime);
    }

    /**
     * 设置BDUSS无效
     */
    public  void setBdussInvalid(Context processContext, AutoLoginToken autoLoginToken, long loginTime){
        passportStore.syncBdussInvalid(processContext, autoLoginToken, loginTime);
    }

    /**
     * 常规退出登陆
     */
    public synchronized boolean logout(Context context) {
        boolean result = false;
        // Auto-login is switched off even when no user is logged in, and in that case the method
        // returns false.
        setAutoLogin(context, false);//关闭自动登录
        if (loginUser != null) {
            // The server logout is issued before local invalidation, while the token is still
            // readable from loginUser.
            logoutAccessToken(context, loginUser.getAccessToken());//向服务器注销登陆
            setLoginUserInvalid(context);//注销本地绑定的账号
            result = true;
        }
        return result;
    }

    /**
     * Static: it writes the preference without touching in-memory state.
     */
    public static void setAutoLogin(Context context, boolean isAutoLogin){
    	PlatformPrefs.setAutoLoginEnabled(context,isAutoLogin);
    }

    /**
     *  将当前登录用户置为无效,不发送广播
     */
    public synchronized boolean setLoginStateInvalid(Context activity) {
        boolean result = false;
        // Same as setLoginUserInvalid, but no broadcast is sent; init relies on this.
        if (loginUser != null) {
            loginUser = null;
            result = true;
        }
        return result;
    }

    /**
     * 向服务器发送登出请求
     */
    private  static void logoutAccessToken(Context context, String accessToken) {
        LogoutCoder logoutCoder = LogoutCoder.create(context, accessToken);
        // The null third argument means no result handler is given here, so this class never sees
        // the outcome of the server logout.
        PreActionTask<LogoutCoder> logoutTask = new PreActionTask<LogoutCoder>(context, logoutCoder, null);
        PreActionRunner runner = new PreActionRunner(context, logoutTask);
        runner.execute();
    }

    /**
     * 读取缓存的自动登陆信息
     */
    public BDPlatformPassport getAutoLoginPassport(Context processContext) {
        return passportStore.loadAutoLoginPassport(processContext);
    }

    /**
     * 读取guest缓存的自动登陆信息
     */
    public BDPlatformPassport getGuestAutoLoginPassport(Context processContext){
    	return passportStore.loadGuestAutoLoginPassport(processContext);
    }

    /**
     * 读取手动输入缓存的passport列表
     */
    public List<BDPlatformPassport> loadManualLoginPassport(Context processContext, int type){
        // type selects which group of manually entered passports the store returns.
        return passportStore.loadManualLoginPassport(processContext, type);
    }

    public  BDPlatformPassport getPassport(Context processContext, AutoLoginToken autoLoginToken) {
       return passportStore.getPassport(processContext, autoLoginToken);
    }

    /**
     *删除指定 自动登录缓存数据
     */
    public void deletePassport(Context context, AutoLoginToken token) {
    	 // Deletes by token; the overload below deletes by account type and id.
    	 passportStore.deletePassport(context, token);
    }

    /**
     * 删除指定 自动登录缓存
     */
    public  void deletePassport(Context context, int type, String id) {
     	 passportStore.deletePassport(context, type, id);
    }

    /**
     * 是否存在指定type的账户
     */
    public  boolean existPassport(Context context, int type) {
        return passportStore.existPassport(context, type);
    }

    /**
     *登陆无效监听器
     */
    public synchronized void setLoginStateInvalidListener(LoginStateInvalidListener loginStateInvalidListener) {
        // Null clears the listener; otherwise the new one replaces any earlier one, held weakly.
        if (loginStateInvalidListener == null) {
            refLoginStateInvalidListener=null;
        } else {
            refLoginStateInvalidListener=new WeakReference<LoginStateInvalidListener>(loginStateInvalidListener);
        }
    }

    /**
     * 设置 消息管理器
     */
    public synchronized void setMessageListener(MessageListener messageListener) {
        // Null is ignored, so the previous listener stays in place.
        if (messageListener != null) {
            mMessageListener = messageListener;
        }
    }

    /**
     * 调用 消息管理器
     */
    public synchronized void messageCallback(int msgId, String msg) {
        // Without a listener the message is dropped.
        if (mMessageListener != null) {
            mMessageListener.onMessageCallback(msgId, msg);
        }
    }
    
    /**
     * 单例Holder
     */
    private static class BDPlatformPassportContextHolder {
        /**
         * Created when the holder class is initialized, which happens on the first getInstance
         * call.
         */
        static BDPlatformPassportContext instance = new BDPlatformPassportContext();
    }
}
