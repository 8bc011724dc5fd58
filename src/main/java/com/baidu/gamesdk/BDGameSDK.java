package com.baidu.gamesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.baidu.gamesdk.impl.BDPHelper;
import com.baidu.gamesdk.impl.CallBackActivity;
import com.baidu.gamesdk.impl.Constant;
import com.baidu.gamesdk.impl.DKHelper;
import com.baidu.gamesdk.impl.SDKContext;
import com.baidu.platformsdk.BDPlatformUser;
import com.baidu.platformsdk.OrderStatus;
import com.baidu.platformsdk.PayOrderInfo;
import com.bridetra.platform.DKPlatformInternal;
import com.bridetra.platform.DkExitListener;
import com.bridetra.platform.dialog.DKProgressSHDialog;
import com.bridetra.platform.update.CheckUpdateCallBack;
import com.bridetra.platform.update.UpdateModel;

import java.util.Hashtable;

/**
 * SDK 统一入口配置
 *
 * @category SDK
 */
public final class BDGameSDK {

	/**
	 * These download dialog views must be assigned before a message reaches handlerProgress, which
	 * dereferences them.
	 */
	static DKProgressSHDialog mDownDialog;
	static ImageView mIvClose;
	static ProgressBar progressBar;
	static int progress;
	static String filePath;

	/**
	 * The no-arg Handler binds to the Looper of the thread that loads this class. Messages with
	 * what 1 carry a percentage under "present".
	 */
	private static Handler handlerProgress = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progress = msg.getData().getInt("present");
				// 0 or less leaves the bar untouched. For example, 45 shows the bar at 45, and
				// exactly 100 also dismisses the dialog.
				if (progress > 0) {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(progress);
				}

				if (100 == progress) {
					mDownDialog.dismiss();
				}
				break;
			}

		}
	};

	/**
	 * Set only by initApplication. init throws while it is false.
	 */
	private static boolean hasInitApplication = false;
	private static Activity activity;
	private static BDGameSDKSetting setting;
	private static IResponse<Void> responser;
	private static IResponse<Void> loginResponser;

	/**
	 * Static-only entry point, never instantiated.
	 */
	private BDGameSDK() {
	}

	public static void initApplication(Application application) {
		SDKContext.initApplication(application);
		hasInitApplication = true;
	}

	private static String getSDKVersion() {
		return BDPHelper.getSDKVersion();
	}

	/**
	 * 老的多酷接入配置
	 * @param appid
	 * @param appKey
	 */
	public static void oldDKSdkSetting(String appid,String appKey){
		// Kept in static Constant fields, read by whatever consults them afterwards.
		Constant.oldDKAppid = appid;
		Constant.oldDKAppkey = appKey;
	}
	/**
	 * SDK 初始化接口方法
	 *
	 * @param activity
	 * @param setting
	 * @category SDK Initial
	 */
	public static void init(Activity activity, BDGameSDKSetting setting, final IResponse<Void> response) {
		// The activity, setting and response are stored before the initApplication check. A call
		// that throws still replaces what login(response) and changeAccount use.
		Log.i("BDGameSDK", "Version: " + getSDKVersion());
		BDGameSDK.activity = activity;
		BDGameSDK.setting = setting;
		BDGameSDK.responser = response;
		if (!hasInitApplication) {
			throw new RuntimeException("please call initApplication method in you Application frist");
		}
		// setting must be non-null. SDKContext gets the app key before DKHelper.init runs.
		SDKContext.getInstance().init(setting.getAppKey());
		// The activity becomes the app context only when none is present yet. Most getters below
		// pass this context to BDPHelper.
		if (SDKContext.getInstance().getAppContext() == null) {
			SDKContext.getInstance().setAppContext(activity);
		}

		DKHelper.init(activity, setting, response);
	}

	/**
	 * The same response is registered for two sources: the float window and the login dialog.
	 */
	public static void setSuspendWindowChangeAccountListener(Activity activity, final IResponse<Void> response) {

		changeAccountCallback = response;
		// 设置懸浮窗切换账号回调
		DKHelper.setSuspendWindowCallback(activity, response);

		// 设置登录框中切换账号回调
		BDPHelper.setChangeAccountListener(activity, response);
	}

	/**
	 * Session Invalid Listener
	 *
	 * @param response
	 */
	public static void setSessionInvalidListener(final IResponse<Void> response) {
		Log.i("GameService", "setSessionInvalidListener client  native");
		SDKContext.getInstance().setSessionInvalidListener(response);
	}

	/**
	 * @param activity
	 * @param response
	 */

	public static void  login(Activity activity , final IResponse<Void> response) {
		// Unlike login(response), this overload does not record loginResponser.
		BDPHelper.login(activity, response);
	}
	
	public static  void isInstallGameHelp(Context context, final IResponse<Void> response) {


	}

	/**
	 * Login SDK用户登录接口方法
	 *
	 * @param response
	 * @category SDK Login/Logout
	 */
	public static void login(final IResponse<Void> response) {
		// Uses the activity saved by init. Before init it is null.
		loginResponser = response;
		BDPHelper.login(activity, response);

	}

	/**
	 * Check Update
	 *
	 * @param callBack
	 */
	public static void checkUpdate(Activity activity, CheckUpdateCallBack callBack) {
		UpdateModel updateManager = new UpdateModel(activity, callBack);
		updateManager.check();
	}

	/**
	 * Destroy 销毁接口方法
	 *
	 * @category The type Bd game sdk.
	 */
	public static void destroy() {
		// The helpers are released first, while SDKContext still supplies the app context.
		// SDKContext itself is destroyed last.
		DKHelper.destroy(SDKContext.getInstance().getAppContext());
		BDPHelper.destroy(SDKContext.getInstance().getAppContext());
		SDKContext.getInstance().destroy();
	}

	/**
	 * Is logined boolean.
	 *
	 * @return the boolean
	 * @category Login Status接口方法
	 */
	public static boolean isLogined() {
		return BDPHelper.isLogined(SDKContext.getInstance().getAppContext());
	}

	/**
	 * Gets uid.
	 *
	 * @return the uid
	 * @category Login Status接口方法
	 */
	public static String getLoginUid() {
		return BDPHelper.getLoginUid(SDKContext.getInstance().getAppContext());
	}

	/**
	 * Gets access token.
	 *
	 * @return the access token
	 * @category Login Status接口方法
	 */
	public static String getLoginAccessToken() {
		return BDPHelper.getLoginAccessToken(SDKContext.getInstance().getAppContext());
	}
	
	/**
	 * Get Device ID
	 * Equipment code, the unique identifier for a device.
	 * 
	 * @return Device identifier.
	 */
	public static String getDeviceID() {
		return BDPHelper.getDeviceID(SDKContext.getInstance().getAppContext());
	}

	public static String getOaid() {
		return BDPHelper.getOaid(SDKContext.getInstance().getAppContext());
	}

	/**
	 * Log out.
	 *
	 * @category Login Logout接口方法
	 */
	public static void logout() {
		BDPHelper.logout(SDKContext.getInstance().getAppContext());
	}

	/**
	 * Pay boolean.
	 *
	 * @param activity                the activity        Context
	 * @param order                   the order           充值订单信息
	 * @param promotionCode           the sale code       Nullable, 充值订单中，用于促销限制人群充值的优惠码
	 * @param response                the response        充值结果响应
	 * @return the boolean
	 * @category 应用充值接口方法
	 */
	public static boolean pay(Activity activity, PayOrderInfo order, String promotionCode, final IResponse<PayOrderInfo> response) {
		return BDPHelper.pay(activity, order, promotionCode, response);
	}

	/**
	 * Query pay order status boolean.
	 *
	 * @param cpOrderNumber        the cp order number 开发者的订单号
	 * @param response             the response  订单状态查询结果响应
	 * @return the boolean
	 */
	public static boolean queryPayOrderStatus(String cpOrderNumber, final IResponse<OrderStatus> response) {
		return BDPHelper.queryPayOrderStatus(SDKContext.getInstance().getAppContext(), cpOrderNumber, response);
	}

	/**
	 * 关闭悬浮窗
	 * @param activity : getCurrentActvity
	 */
	public static void closeFloatView(Activity activity) {
		// The activity argument is not passed on.
		DKHelper.closeFloatWindow();
	}

	/**
	 * 显示悬浮窗
	 * @param activity : getCurrentActvity
	 */
	public static void showFloatView(Activity activity) {
		DKHelper.showFloatView(activity);
	}

	/**
	 * A no-op callback is supplied, so the outcome of showing the float window is dropped.
	 */
	public static void showFloatView(Activity activity, int gameId, String packageName, String ichnnel) {
		CallBackActivity.showFloatView(activity, gameId, packageName, ichnnel, new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extra) {

			}
		});
	}

	/**
	 * Get Announcement Info
	 */
	public static void getAnnouncementInfo(Activity activity) {
		Log.i("GameService", "getAnnouncementInfo  native");
		DKHelper.getAnnouncementInfo(activity);
	}
	
	/**
	 * on Resume 初始化动作
	 * @param activity : getCurrentActvity
	 * @category App Framework use
	 */
	public static void onResume(Activity activity) {
		// BDPHelper is notified before DKHelper, both here and in onPause.
		BDPHelper.onResume(activity);
		DKHelper.onResume(activity);
	}

	/**
	 * on pause 退出时的界面display操作
	 * @param activity : getCurrentActvity
	 * @category App Framework use
	 */
	public static void onPause(Activity activity) {
		BDPHelper.onPause(activity);
		DKHelper.onPause(activity);
		
	}

	/**
	 * Game Exit 游戏中心
	 *
	 * @param activity : getCurrentActvity
	 * @category Game Exit use
	 */
	public static void gameExit(Activity activity , final OnGameExitListener onGameExitListener) {
		DKHelper.onGameExit(activity,new DkExitListener() {
			
			@Override
			public void exitGame() {
				// The game's listener may be null. It runs before the SDK tears itself down.
				if (onGameExitListener != null) {
					onGameExitListener.onGameExit();
				}
				destroy();
			}
		});
	}

	/**
	 * @param context the context
	 * @param response the response
	 * @category Login SUCCESS use
	 */
	public static boolean queryLoginUserAuthenticateState(final Context context, final IResponse<Integer> response) {
		Log.i("GameService", "queryLoginUserAuthenticateState  native");

		return BDPHelper.queryLoginUserAuthenticateState(context,response);
	}

	/**
	 * @param tagName the tagName
	 * @param data    the data
	 * @category SDK Tongji
	 */
	@SuppressLint("NewApi")
	public static void onTag(String tagName, Hashtable<String, String> data) {
		Log.i("GameService", "onTag  native");
		BDPHelper.setTagRecorder(SDKContext.getInstance().getAppContext(), tagName, data);
	}

	/**
	 * Login成功时，获取登录user相关信息
	 * @param context the context
	 * @category get Login User use
	 */
	public static BDPlatformUser getLoginUser(Context context) {
		return BDPHelper.getLoginUser(context);
	}

	/**
	 * 盒子修改密码
	 * @param context the context
	 *
	 * @category App Framework use
	 */
	public static void modifyPassword(final Context context) {
		Log.i("GameService", "modifyPassword  native");
		BDPHelper.modifyPassword(context);
	}

	/**
	 * 检测是否绑定手机
	 * @param context the context
	 * @category get Is Bind phone use
	 */
	public static boolean hasBindPhoneNum(Context context) {
		Log.i("GameService", "hasBindPhoneNum  native");
		return BDPHelper.hasBindPhoneNum(context);
	}

	/**
	 * 获取渠道ID
	 * @param context the context
	 * @category get Channel id use
	 */
	public static String getChannel(Context context) {
		Log.i("GameService", "getChannel  native");
		return BDPHelper.getChannel(context);
	}

	/**
	 * 进入历史充值记录
	 * @param context the context
	 * @category get History Recharge use
	 */
	public static void enterRechargeHistory(Context context) {
		Log.i("GameService", "enterRechargeHistory  native");
		BDPHelper.enterRechargeHistory(context);
	}

	/**
	 * 在线换绑
	 * @param context the context
	 * @category phone Bound use
	 */
	public static void changeBindPhoneNum(Context context) {
		Log.i("GameService", "changeBindPhoneNum  native");
		BDPHelper.changeBindPhoneNum(context);
	}

	/**
	 * 绑定手机
	 * @param context
	 */
	public static void bindPhoneNum(Context context) {
		Log.i("GameService", "bindPhoneNum  native");
		BDPHelper.bindPhoneNum(context);
	}

	/**
	 * Download apk
	 * @param gameUrl
	 * @param gameName
	 * @param savePath
	 * @param iconUrl
	 * @param verName
	 * @param strPackage
	 */
	public static void downLoad(String gameUrl, String gameName, String savePath, String iconUrl, String verName,
			String strPackage) {
		// Without a channel argument, "1000" is sent as the channel.
		DKPlatformInternal.getInstance().getDownloadTasks().startDownloadGame(gameUrl, gameName, savePath, iconUrl, verName,
				strPackage,"1000");
	}

	/**
	 * 下载APK
	 * @param gameUrl
	 * @param gameName
	 * @param savePath
	 * @param iconUrl
	 * @param verName
	 * @param strPackage
	 * @param channel
	 */
	public static void downLoad(String gameUrl, String gameName, String savePath, String iconUrl, String verName,
			String strPackage, String channel) {
		Log.i("GameService", "downLoad  native");
		DKPlatformInternal.getInstance().getDownloadTasks().startDownloadGame(gameUrl, gameName, savePath, iconUrl, verName,
				strPackage,channel);
	}

	/**
	 * 切换账号
	 */
	private static IResponse<Void> changeAccountCallback = null;
	/**
	 * Changes account through CallBackActivity with the activity saved by init and an empty string.
	 */
	public static void changeAccount() {
		
		CallBackActivity.changeAccount(activity,  "",   new IResponse<Void>() {

            @Override
            public void onResponse(int code, String msg, Void ext) {
               
            	// Checked when the login response arrives, not when changeAccount is called. With
            	// no callback set, the float window is not refreshed.
            	if (changeAccountCallback != null) {
			        	 // The float window refresh is posted to the UI thread.
			        	 activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Log.i("Changer", "切换账号 获取悬浮窗数据 ： setSuspendWindowChangeAccountListener");
		        			 DKHelper.showSuspendWindowAfterLogin(SDKContext.getInstance().getAppContext(), new IResponse<Void>() {

			      	               @Override
			      	               public void onResponse(int code, String msg, Void ext) {
				      	                	// Reads the field at the time the float window call
				      	                	// answers.
				      	                	changeAccountCallback.onResponse(code, msg, ext);
			      	               }
		        			 	});
							}
		        		 });
				}
            }
        });
	}
}
