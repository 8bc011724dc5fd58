/*
 * Wraps the DK platform calls the SDK uses for setup, the floating suspend window, the exit dialog
 * and session-failure handling. init builds DK settings from the game's setting and passes them to
 * DkPlatform.init. DKInitCallback then sets up BDPHelper and starts session-invalid syncing
 * through SDKContext before it answers the caller. After login, the suspend-window data is fetched
 * through RetryShowSuspendWindowCallback, which may retry once and passes its result to
 * ShowSuspendWindowCallback, which shows the welcome message or logs out. Each DK callback gets a
 * JSON string whose state_code or init_state field picks the branch.
 */
package com.baidu.gamesdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.bridetra.platform.DkExitListener;
import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkPlatformSettings;
import com.bridetra.platform.IDKSDKCallBack;
import com.bridetra.platform.bean.SynLoginUserInfo;
import com.bridetra.platform.view.RequestInterface;

import org.json.JSONObject;

public class DKHelper {

	private DKHelper() {
		super();
	}

	/**
	 * The game category is always online. The app id and key come from Constant.oldDKAppid and
	 * oldDKAppkey only when both are non-empty; if either is empty, both come from setting, so an
	 * old value is never paired with a new one.
	 */
	private static DkPlatformSettings newPlatformSettings(BDGameSDKSetting setting) {
		DkPlatformSettings settings = new DkPlatformSettings();

		settings.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);

		if (TextUtils.isEmpty(Constant.oldDKAppid) || TextUtils.isEmpty(Constant.oldDKAppkey)) {
			settings.setAppid(String.valueOf(setting.getAppID()));
			settings.setAppkey(setting.getAppKey());
		} else {
			settings.setAppid(Constant.oldDKAppid);
			settings.setAppkey(Constant.oldDKAppkey);
		}

		BDGameSDKSetting.Orientation orientation = setting.getOrientation();
		// PORTRAIT maps to portrait, while LANDSCAPE and any other value fall through to
		// landscape.
		switch (orientation) {
		case PORTRAIT:
			settings.setOrient(DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case LANDSCAPE:
		default:
			settings.setOrient(DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		}

		return settings;
	}

	public static void initApplication(Application application) {
		DkPlatform.initApplication(application);
	}

	/**
	 * cpResponser is not answered on return; it hears the result through DKInitCallback once
	 * DkPlatform reports back.
	 */
	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> cpResponser) {
		Log.i("DKPlatform", "Version: " + DkPlatform.getVersion());
		DkPlatform.init(activity, newPlatformSettings(setting), DKInitCallback.newInstance(activity, setting, cpResponser));
	}
	
	/**
	 * The registered callback turns a state_code of 2005 into an account change, reported to
	 * cpChangeAccountResponser.
	 */
	public static void setSuspendWindowCallback(Context context, IResponse<Void> cpChangeAccountResponser) {
		setSuspendWindowCallback(OnChangeAccountCallback.newInstance(context, cpChangeAccountResponser));
	}

	public static void setSuspendWindowCallback(IDKSDKCallBack dkCallback) {
		DkPlatform.setDKSuspendWindowCallBack(dkCallback);
	}

	public static void closeFloatWindow() {
		DkPlatform.closeFloatWindow();
	}

	/**
	 * When login depends on the DK platform, the caller's success waits for the window data, and a
	 * failure logs the user out. Otherwise the window loads with a null response, so there is no
	 * retry, and the caller is told of success at once.
	 */
	public static void showSuspendWindowAfterLogin(Context context, IResponse<Void> cpResponser) {
		if (BDPHelper.isLoginRelayOnDKSDK(context)) {
			Log.i("Login", "synchronous load SuspendWindow");
			refreshSuspendWindow(context, ShowSuspendWindowCallback.newInstanceMustLogoutWhenFail(context, cpResponser));
		} else {
			Log.i("Login", "asynchronous load SuspendWindow");
			refreshSuspendWindow(context, null);
			BDPHelper.showWelcomeUser(context);
			if (cpResponser != null) {
				cpResponser.onResponse(0, StringUtils.get(context, "bd_game_login_success"), null);
			}
		}
	}
	
	/**
	 * Same split as showSuspendWindowAfterLogin, except that a failure does not log out and no
	 * caller is notified.
	 */
	public static void showSuspendWindowAfterGuest2Fullmember(Context context) {
		if (BDPHelper.isLoginRelayOnDKSDK(context)) {
			refreshSuspendWindow(context, ShowSuspendWindowCallback.newInstanceDontLogoutWhenFail(context));
		} else {
			refreshSuspendWindow(context, null);
			BDPHelper.showWelcomeUser(context);
		}
	}
	
	/**
	 * With a null cpResponser the callback makes a single attempt and on failure only records tag
	 * 46.
	 */
	public static void refreshSuspendWindow(Context context, IResponse<Void> cpResponser) {
		DkPlatform.getFloatWindowData(RetryShowSuspendWindowCallback.newInstance(context, cpResponser));
	}

	public static void destroy(Context context) {
		setSuspendWindowCallback(null);
		closeFloatWindow();
	}

	public static void onGameExit(Activity activity, DkExitListener listener) {
		DkPlatform.showExitDialog(activity, listener);
	}
	
	public static void showFloatView(Activity activity) {
		DkPlatform.showFloatView(activity);
	}
	
	public static SynLoginUserInfo getDKOldPrivateLoginUserInfo() {
		return DkPlatform.getAutoLoginUserInfo();
	}
	
	public static void getAnnouncementInfo(Activity activity) {
		DkPlatform.getAnnouncementInfo(activity);
	}
	
	/**
	 * onResume and onPause only send fixed broadcast actions; nothing here checks whether any
	 * receiver handled them.
	 */
	public static void onResume(Activity activity) {
		activity.sendBroadcast(new Intent("com.bridetra.ACTION_H5_CLOSE"));
	}
	
	public static void onPause(Activity activity) {
		activity.sendBroadcast(new Intent("com.bridetra.ACTION_JUMP_HOTGAME"));
	}

	/**
	 * Lets SessionInvalidSyncer handle the DK platform as one SessionController. Session-failure
	 * events arrive as JSON carrying state_code.
	 */
	public static class DKSessionController extends IDKSDKCallBack implements SessionController {

		private Context context;
		private SessionInvalidListener listener;

		public DKSessionController(Context context, SessionInvalidListener listener) {
			super();
			this.context = context;
			this.listener = listener;
		}

		/**
		 * The syncer calls this when the other controller reported the failure, so the DK login
		 * state is cleared as well.
		 */
		@Override
		public void resetSession() {
			DkPlatform.resetLoginState();
		}

		@Override
		public void onResponse(String jsonStr) {
			int stateCode;
			// Unparsable JSON or a missing state_code prints a stack trace and is otherwise
			// dropped, so the listener is not called.
			try {
				JSONObject jobj = new JSONObject(jsonStr);
				stateCode = jobj.getInt("state_code");
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			// 1004 reports a failed DK session
			if (stateCode == 1004 && listener != null) {
				listener.onSessionInvalid(context, this);
			}
		}

		@Override
		public void register(boolean enabled) {
			// true installs this object as DkPlatform's session-failure callback; false removes it
			// by passing null.
			if (enabled) {
				DkPlatform.setDkSessionFailedCallBack(this);
			} else {
				DkPlatform.setDkSessionFailedCallBack(null);
			}
		}

		@Override
		public String getName() {
			// SessionInvalidWrapper appends this name after a colon in the message it sends to the
			// game.
			return "BrideTra";
		}
	}

	/**
	 * Handles the float-window data result: state_code 1021 is success, and any other code or
	 * unparsable JSON is a failure that may be retried.
	 */
	private static class RetryShowSuspendWindowCallback extends IDKSDKCallBack {

		private Context context;
		private IResponse<Void> response;
		private static final int MAX_RETRY_COUNT = 1;
		/**
		 * Counts failures on this instance; the retry reuses the same instance, so the count
		 * carries over.
		 */
		private int retryIndex = 0;

		private RetryShowSuspendWindowCallback(Context context, IResponse<Void> response) {
			super();
			this.context = context;
			this.response = response;
		}

		public static RetryShowSuspendWindowCallback newInstance(Context context, IResponse<Void> response) {
			return new RetryShowSuspendWindowCallback(context, response);
		}

		private void applyFail(String msg) {

			// Example with a non-null response: the first failure sets retryIndex to 1, and since
			// 1 <= 1 the request is sent again. A second failure sets it to 2, which stops the
			// retries and reports -10.
			retryIndex += 1;
			Log.i("BDGameSDK", "DK ShowSuspendWindow Fail " + retryIndex);
			// A failure is final when response is null or retryIndex has passed MAX_RETRY_COUNT.
			// The caller then gets -10 and tag 46 is recorded.
			if (!canRetry()) {
				if (response != null) {
					response.onResponse(-10, msg, null);
				}

				BDPHelper.onTag(context, 46);
			} else {
				DkPlatform.getFloatWindowData(this);
			}
		}

		private boolean canRetry() {
			return response != null && retryIndex <= MAX_RETRY_COUNT;
		}

		/**
		 * Success does not touch retryIndex; with a null response it is only a log line.
		 */
		private void applySuccess() {
			Log.i("BDGameSDK", "DK ShowSuspendWindow Success");
			if (response != null) {
				response.onResponse(0, null, null);
			}
		}

		@Override
		public void onResponse(String jsonStr) {
			int stateCode;
			try {
				JSONObject jobj = new JSONObject(jsonStr);
				stateCode = jobj.getInt("state_code");
			} catch (Exception e) {
				e.printStackTrace();
				applyFail(StringUtils.get(context, "bd_game_login_suspend_window_fail"));
				return;
			}

			switch (stateCode) {
			case 1021:
				applySuccess();
				break;
			default:
				applyFail(StringUtils.get(context, "bd_game_login_suspend_window_fail"));
				break;
			}
		}
	}

	/**
	 * Adapts the window result to the login flow. Code 0 shows the welcome message and reports
	 * success; any other code, such as -10 from the retry callback, may log out and reports -21
	 * with the incoming msg.
	 */
	public static class ShowSuspendWindowCallback implements IResponse<Void> {

		private IResponse<Void> cpResponser;
		private Context context;

		/**
		 * Always set by the constructor: true from the login factory and false from the
		 * guest-to-full-member factory.
		 */
		private boolean foreLogoutWhenFail = true;

		private ShowSuspendWindowCallback(Context context, boolean foreLogoutWhenFail, IResponse<Void> cpResponser) {
			super();
			this.cpResponser = cpResponser;
			this.context = context;
			this.foreLogoutWhenFail = foreLogoutWhenFail;
 		}

		public static IResponse<Void> newInstanceMustLogoutWhenFail(Context context, IResponse<Void> response) {
			return new ShowSuspendWindowCallback(context, true, response);
		}

		public static IResponse<Void> newInstanceDontLogoutWhenFail(Context context) {
			return new ShowSuspendWindowCallback(context, false, null);
		}

		private void applyFail(String msg) {
			if (foreLogoutWhenFail) {
				BDPHelper.logout(context);
			}

			if (cpResponser != null) {
				cpResponser.onResponse(-21, msg, null);
			}
		}

		private void applySuccess() {
			BDPHelper.showWelcomeUser(context);
			if (cpResponser != null) {
				cpResponser.onResponse(0, StringUtils.get(context, "bd_game_login_success"), null);
			}
		}

		@Override
		public void onResponse(int stateCode, String msg, Void data) {
			switch (stateCode) {
			case 0:
				applySuccess();
				break;
			default:
				applyFail(msg);
				break;
			}
		}
	}

	/**
	 * Suspend-window listener: state_code 2005 asks BDPHelper to change account with argument 1,
	 * other codes are only logged, and unparsable JSON is ignored.
	 */
	private static class OnChangeAccountCallback extends IDKSDKCallBack {

		private Context context;
		private IResponse<Void> cpChangeAccountResponser;

		private OnChangeAccountCallback(Context context, IResponse<Void> response) {
			super();
			this.context = context;
			cpChangeAccountResponser = response;
		}

		public static OnChangeAccountCallback newInstance(Context context, IResponse<Void> response) {
			return new OnChangeAccountCallback(context, response);
		}

		@Override
		public void onResponse(String jsonStr) {
			int stateCode;
			try {
				JSONObject jobj = new JSONObject(jsonStr);
				stateCode = jobj.getInt("state_code");
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			switch ((stateCode)) {
			case 2005:
				BDPHelper.changeAccount(context, 1, cpChangeAccountResponser);
				break;
			default:
				Log.e("dk sdk", "IDKSDKCallBack response code is : " + stateCode);
				break;
			}
		}

	}

	/**
	 * Reads init_state from DK's init result; only 1 counts as success, and a parse error or any
	 * other value reports -10.
	 */
	private static class DKInitCallback extends IDKSDKCallBack {

		private Context context;
		private IResponse<Void> cpResponser;
		private BDGameSDKSetting setting;

		public static DKInitCallback newInstance(Context context, BDGameSDKSetting setting, IResponse<Void> cpResponser) {
			return new DKInitCallback(context, setting, cpResponser);
		}

		private DKInitCallback(Context context, BDGameSDKSetting setting, IResponse<Void> cpResponser) {
			super();
			this.setting = setting;
			this.cpResponser = cpResponser;
			this.context = context;
		}

		private void applySuccess() {
			SDKContext.getInstance().syncSessionInvalidNotification();
			if (cpResponser != null) {
				cpResponser.onResponse(0, StringUtils.get(context, "bd_game_init_success"), null);
			}
		}

		private void applyFail() {
			if (cpResponser != null) {
				cpResponser.onResponse(-10, StringUtils.get(context, "bd_game_init_fail"), null);
			}
		}

		private void initBDPSDK() {
			// init bridetra sdk success, then init bdp sdk
			BDPHelper.init(context, setting);
			// The cast relies on context being an Activity, which holds because init passes its
			// Activity parameter here.
			RequestInterface.requestOtherData((Activity)context);
		}

		@Override
		public void onResponse(String jsonStr) {
			int initState;

			try {
				JSONObject jobj = new JSONObject(jsonStr);
				initState = jobj.getInt("init_state");
			} catch (Exception e) {
				applyFail();
				return;
			}

			// On success BDP setup runs first; applySuccess then starts session syncing and only
			// afterwards reports success, so the caller hears of it with both steps done.
			switch (initState) {
			case 1:
				initBDPSDK();
				applySuccess();
				break;
			default:
				applyFail();
				break;
			}
		}
	}
}
