/*
 * Runs the login entry screen. It chooses cloud login, automatic login or the manual login form
 * from ProtocolConfig and intent extras, and drives each path through view controllers shown by a
 * ViewControllerManager. A static alive flag admits one instance at a time; a duplicate finishes
 * straight away without owning the flag. Automatic login tries the stored passport of the new SDK,
 * or, depending on an old login type and a login-state check, an old account or token. It falls
 * back to manual login whenever no credentials remain. The result starts as cancel (-1002) until
 * later code replaces it.
 */
package com.baidu.platformsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.operationsdk.BDGameSDK;
import com.baidu.platformsdk.account.BDPlatformPassport;
import com.baidu.platformsdk.account.LoginAutoViewController;
import com.baidu.platformsdk.account.LoginBaiduViewNewControllerFt;
import com.baidu.platformsdk.account.NotBaiduAccountConvert2BaiduFlow;
import com.baidu.platformsdk.account.UserUpgradeFlow;
import com.baidu.platformsdk.account.coder.LoginContext;
import com.baidu.platformsdk.account.coder.LoginUser;
import com.baidu.platformsdk.account.util.AccountInfo;
import com.baidu.platformsdk.account.util.AccountUtils;
import com.baidu.platformsdk.action.ActionHelper;
import com.baidu.platformsdk.action.ActionTask;
import com.baidu.platformsdk.action.CancelableAction;
import com.baidu.platformsdk.analytics.AnalyticsRecord;
import com.baidu.platformsdk.analytics.TagRecorder;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.protocol.ProtocolConfig;
import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.utils.DisplayUtils;
import com.baidu.platformsdk.utils.ToastUtils;

/**
 * 百度游戏登录页
 * 
 */
@SuppressLint("NewApi")
public class LoginActivity extends LoginWatchActivity {

	public static final String BUNDLE_KEY_AUTOLOGIN = "bundle_key_autologin";
	public static final String BUNDLE_KEY_CHANGEACCOUNT_FLAG = "bundle_key_changeaccount_flag";
	@SuppressWarnings("unused")
	private static final int DOWNLOAD_PERMISSION = 12;
	private ViewControllerManager controllerManager;
	/**
	 * 0 when no login page is alive and 1 while one is. Being static, it is shared across
	 * instances and cleared only by the owning instance's cleanUpAliveFlag or by resetAliveFlag.
	 */
	private static short FLAG_IS_ACTIVITY_ALIVE = 0;
	private OnActivityResultListener onActivityResultListener;
	/**
	 * True means this instance must not touch the alive flag, either because it already cleared it
	 * or because it was a rejected duplicate that never set it.
	 */
	private boolean isDestroyed = false;
	private boolean change_account_flag = false;
	/**
	 * Assigned before any path that reaches newSDKLoginFlow or oldSDKLoginFlow, both of which call
	 * into it from callbacks.
	 */
	private LoginAutoViewController autoLoginViewController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that every early finish, including the duplicate case below, returns -1002
		// to the caller.
		setCancelResult();

		if (FLAG_IS_ACTIVITY_ALIVE != 0) {
			// 已有登录页在显示，本页不持有标志，结束时不能清除
			isDestroyed = true;
			this.finish();
		} else {
			FLAG_IS_ACTIVITY_ALIVE = 1;
			isDestroyed = false;

			if (android.os.Build.VERSION.SDK_INT >= 11) {
				setFinishOnTouchOutside(false);
			}
			View rootView = LayoutInflater.from(this).inflate(
					ID.getLayout(this, "bdp_blank"), null);
			this.setContentView(rootView);

			// 如果被销毁,ProtocolConfig的一些参数也会被销毁，这里重新赋值下
			if (ProtocolConfig.windowWidth == 0 || ProtocolConfig.windowHeight == 0) {
				ProtocolConfig.windowHeight = DisplayUtils.getWindowHeight(this);
				ProtocolConfig.windowWidth = DisplayUtils.getWindowWidth(this);
			}
			// 设置在视图显示之前
			setOrientation(this.getResources().getConfiguration());

			controllerManager = ViewControllerManager.newInstance(this,
					(ViewGroup) rootView);

			initData();
		}
	}

	/**
	 * 根据参数自动登录或者显示登录页面
	 */
	private void initData() {
		ProtocolConfig.setCloudPhoneEnvironment(BDGameSDK.getInstance(this).isCloudPhoneEnvironment());
		// Cloud login ignores the autologin and change-account extras entirely.
		if (ProtocolConfig.cloudLoginEnabled) {
			autoLoginViewController = new LoginAutoViewController(controllerManager);
			controllerManager.showNextWithoutStack(autoLoginViewController, null);
			autoLoginViewController.exeCloudLogin();
		} else {
			// Autologin defaults to true when the extra is absent; change-account defaults to
			// false.
			boolean autoLogin = getIntent().getBooleanExtra(BUNDLE_KEY_AUTOLOGIN, true);
			change_account_flag = getIntent().getBooleanExtra(BUNDLE_KEY_CHANGEACCOUNT_FLAG,
					false);
			if (autoLogin) {
				autoLoginViewController = new LoginAutoViewController(controllerManager);
				controllerManager.showNextWithoutStack(autoLoginViewController, null);
				autoLoginViewController.switchToNormalLoading();
				// Old login type 0 goes straight to the new flow. For any other type, a state
				// check with mode 1 decides, and a false or null answer sends it to the old-SDK
				// flow.
				if (ActionHelper.getOldLoginType(getApplicationContext()) == 0) {
					// 直接走新sdk自动登录
					newSDKLoginFlow();
				} else {
					ActionHelper.checkLoginState(LoginActivity.this, 1, new ICallback<Boolean>() {
						@Override
						public void onCallback(int resultCode, String resultDesc, Boolean data) {
							if (data != null && data.booleanValue()) {
								newSDKLoginFlow();
							} else {
								oldSDKLoginFlow();
							}
						}
					});
				}
			} else {
				// 不自动登录，手动登录
				showManualLogin();
			}
		}
	}

	/**
	 * 新sdk登录流程
	 */
	private void newSDKLoginFlow() {
		// A passport is usable only if it is non-null and has an auto-login sign; auto-login then
		// runs inside an ActionTask, whose pre-action failure just shows its description as a
		// toast. Without such a passport, a state check with mode 3 runs and manual login follows
		// whatever it returns.
		ActionHelper.loadPassport(LoginActivity.this, new ICallback<BDPlatformPassport>() {

			@Override
			public void onCallback(int resultCode, String resultDesc,
					final BDPlatformPassport passport) {
				// 有登录数据
				if (null != passport && passport.autoLoginSignExist()) {
					ActionTask task = new ActionTask(LoginActivity.this) {

						@Override
						protected void onPreActionFail(Context context, int resultCode,
								String resultDesc) {
							ToastUtils.show(context, resultDesc);
						}

						@Override
						protected void execute(Context context) {
							autoLoginViewController.exeAutoLogin(passport);
						}
					};
					ActionHelper.executeAction(LoginActivity.this, task);
				} else {
					ActionHelper.checkLoginState(LoginActivity.this, 3, new ICallback<Boolean>() {

						@Override
						public void onCallback(int resultCode, String resultDesc, Boolean isChanged) {
							showManualLogin();
						}
					});
				}
			}
		});
	}

	/**
	 * 旧sdk用户自动登录
	 */
	private void oldSDKLoginFlow() {
		// The type is read again here: 2 uses a stored old account and 1 uses the token held in
		// ProtocolConfig. Anything else, a missing account or an empty token falls back to
		// newSDKLoginFlow.
		final int loginType = ActionHelper.getOldLoginType(getApplicationContext());
		if (loginType == 2) {
			// 91自动登录
			AccountInfo accountInfo = AccountUtils.getOldAccountInfo(LoginActivity.this);
			if (accountInfo != null) {
				CancelableAction oldKinglogin = ActionHelper.login91Account(LoginActivity.this,
						accountInfo.getAccount(), accountInfo.getCredential(), new ICallback<Object>() {

							@Override
							public void onCallback(int resultCode, String resultDesc, Object data) {
								// Code 0 means the old account logged in, and its data is a
								// LoginUser to convert. 42100 and 42101 require a LoginContext and
								// lead to the two upgrade prompts. Any other code or data type
								// shows manual login.
								if (resultCode == 0) {
									LoginUser loginUser = (LoginUser) data;
									new NotBaiduAccountConvert2BaiduFlow(controllerManager,
											loginUser).convert2Baidu();
								} else if (resultCode == 42100 && data instanceof LoginContext) {
									LoginContext loginContext = (LoginContext) data;
									new UserUpgradeFlow(controllerManager, loginContext)
											.tipBaiduLogin();
								} else if (resultCode == 42101 && data instanceof LoginContext) {
									LoginContext loginContext = (LoginContext) data;
									new UserUpgradeFlow(controllerManager, loginContext)
											.tip91UserToUpgrade();
								} else {
									showManualLogin();
								}
							}
						});
				// The loading view switches after the request has started, and it receives the
				// returned CancelableAction together with the account.
				autoLoginViewController.switchToOldLoginLoading(2, accountInfo.getAccount(),
						oldKinglogin);
			} else {
				newSDKLoginFlow();
			}

		} else if (loginType == 1) {
			// DK自动登录
			String oldLoginToken = ProtocolConfig.bridetraToken;
			if (!TextUtils.isEmpty(oldLoginToken)) {
				CancelableAction oldXmgloginTask = ActionHelper.loginDKAccount(
						LoginActivity.this, ProtocolConfig.bridetraOpenId, oldLoginToken,
						new ICallback<Object>() {

							@Override
							public void onCallback(int resultCode, String resultDesc, Object data) {
								// Same handling as the type 2 branch, but with codes 41100 and
								// 41101, and the DK upgrade prompt for 41101.
								if (resultCode == 0) {
									LoginUser loginUser = (LoginUser) data;
									new NotBaiduAccountConvert2BaiduFlow(controllerManager,
											loginUser).convert2Baidu();
								} else if (resultCode == 41100 && data instanceof LoginContext) {
									LoginContext loginContext = (LoginContext) data;
									new UserUpgradeFlow(controllerManager, loginContext)
											.tipBaiduLogin();
								} else if (resultCode == 41101 && data instanceof LoginContext) {
									LoginContext loginContext = (LoginContext) data;
									new UserUpgradeFlow(controllerManager, loginContext)
											.tipDKUserToUpgrade();
								} else {
									showManualLogin();
								}
							}
						});
				// Here the open id, not an account name, is passed to the loading view along with
				// the request.
				autoLoginViewController.switchToOldLoginLoading(1, ProtocolConfig.bridetraOpenId,
						oldXmgloginTask);
			} else {
				newSDKLoginFlow();
			}

		} else {
			newSDKLoginFlow();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Width rules are reapplied for the new configuration before controllers are told of the
		// change.
		setOrientation(newConfig);
		controllerManager.onActivityScreenOrientationChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the flag at a finishing pause, before onDestroy arrives, lets a login page
		// opened right after this one start normally instead of being turned away.
		if (this.isFinishing()) {
			cleanUpAliveFlag();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cleanUpAliveFlag();
	}

	/**
	 * Idempotent: the first call from the owning instance clears the flag and sets isDestroyed, so
	 * a later call from onDestroy does nothing.
	 */
	private void cleanUpAliveFlag() {
		if (!isDestroyed) {
			isDestroyed = true;
			FLAG_IS_ACTIVITY_ALIVE = 0;
		}
	}

	private void setOrientation(Configuration configuration) {
		// Orientation 0 fixes the window width to the cached ProtocolConfig.windowWidth, measuring
		// it first if it is still 0. Any other value makes the width FILL_PARENT, and the height
		// always wraps content.
		if (ProtocolConfig.orientation == 0) {
			// 竖屏 宽度需手动设置
			WindowManager.LayoutParams params = getWindow().getAttributes();
			if (ProtocolConfig.windowWidth == 0) {
				ProtocolConfig.windowWidth = DisplayUtils.getWindowWidth(this);
			}
			int width = ProtocolConfig.windowWidth;
			if (params == null) {
				params = new WindowManager.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				params.width = width;
			}
			getWindow().setAttributes(params);
		} else {
			// 横屏 宽度设置全屏
			WindowManager.LayoutParams params = getWindow().getAttributes();
			if (params == null) {
				// 宽度设置全屏
				params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				params.width = ViewGroup.LayoutParams.FILL_PARENT;
			}
			getWindow().setAttributes(params);
		}
	}

	/**
	 * 手动登录前校验权限
	 */
	private void showManualLogin() {
		ActionHelper.executeAction(this, new ActionTask(this) {

			@Override
			protected void onPreActionFail(Context context, int resultCode, String resultDesc) {
				ToastUtils.show(context, resultDesc);
			}

			@Override
			protected void execute(Context context) {
				showManualLogin_();
			}
		});
	}

	private void showManualLogin_() {
		// Records analytics tag 2, then shows the login form controller without stacking it; both
		// values of change_account_flag lead to the same controller.
		TagRecorder.onTag(this, AnalyticsRecord.create(2));

		if(change_account_flag){
			controllerManager.showNextWithoutStack(new LoginBaiduViewNewControllerFt(controllerManager),null);
		}else{
			controllerManager.showNextWithoutStack(new LoginBaiduViewNewControllerFt(controllerManager),null);
		}
	}

	private void setCancelResult() {
		Intent data = new Intent();
		// -1002 with the localized bdp_passport_login_cancel text is the default result; any later
		// setResult call replaces it.
		data.putExtra("intent_key_callback_result_code", -1002);
		data.putExtra("intent_key_callback_result_desc",
				getString(ID.getString(this, "bdp_passport_login_cancel")));
		setResult(RESULT_OK, data);
	}

	@Override
	public void onBackPressed() {
		// When no controller consumes back, the default handling finishes the activity, returning
		// the cancel result set in onCreate unless it was replaced.
		if (!controllerManager.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Controllers see the result first; the listener is then called once and dropped, so each
		// registration covers a single result.
		controllerManager.onActivityResult(requestCode, resultCode, data);
		if (onActivityResultListener != null) {
			onActivityResultListener.onActivityResult(requestCode, resultCode, data);
			onActivityResultListener = null;
		}
	}

	/**
	 * 设置一次性的ActivityResult监听，回调后即被清除
	 * 
	 * @param listener
	 */
	public void setOnActivityResultListener(OnActivityResultListener listener) {
		// Holds one listener at a time; a second call before a result arrives replaces the first.
		onActivityResultListener = listener;
	}

	/**
	 * 重置FLAG_IS_ACTIVITY_ALIVE标志
	 */
	public static void resetAliveFlag() {
		// Clears the shared flag from outside any instance. The owning instance's isDestroyed is
		// untouched, so its own cleanup still sets the flag to 0 later.
		FLAG_IS_ACTIVITY_ALIVE = 0;
	}

	@Override
	public ViewControllerManager getViewControllerManager() {
		return controllerManager;
	}

	/**
	 * Receiver for the one-shot result registered through setOnActivityResultListener.
	 */
	public interface OnActivityResultListener {
		public void onActivityResult(int requestCode, int resultCode, Intent data);
	}
}
