/*
 * Base for SDK screens that close themselves on login broadcasts. onCreate creates a LoginWatcher
 * and registers a callback, which on code 0 finishes the screen through its ViewControllerManager,
 * or by plain finish when there is none. On code -1003 it also shows a tip before doing the same.
 * LoginActivity is excluded by simple-name comparison, so for it the watcher and callback stay
 * null and registration does nothing. The watcher is torn down when a finishing activity pauses
 * and again in onDestroy, which is harmless because destroyWatcher nulls it.
 */
package com.baidu.platformsdk;

import android.os.Bundle;
import android.util.Log;

import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.model.PayErrorHandler;

/**
 * 监听登录、登出事件的Activity
 */
public abstract class LoginWatchActivity extends BaseActivity {

	/** 登录或登出事件监听器 **/
	protected LoginWatcher watcher;
	/** 登录或登出后的回调 **/
	protected ICallback<Void> callback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLoginWatcher();
		watch(true);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Tearing down at a finishing pause stops broadcasts from reaching a screen that is
		// already closing.
		if (this.isFinishing()) {
			destroyWatcher();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyWatcher();
	}

	/**
	 * 注销登录监听器
	 */
	private void destroyWatcher() {
		watch(false);
		if (watcher != null) {
			watcher.destroy();
			watcher = null;
		}
	}

	/**
	 * 注册登录监听器
	 */
	private void initLoginWatcher() {
		// 注册监听器（防止在登录页处理，防止LoginActivity回调会走到子类的callback中）
		if (!getClass().getSimpleName().equals(LoginActivity.class.getSimpleName())) {
			watcher = new LoginWatcher(this);
			callback = new ICallback<Void>() {
				@Override
				public void onCallback(int resultCode, String resultDesc, Void data) {
					switch (resultCode) {
					case 0:
						// 登录成功
						onDispatchLoginSuccess();
						break;
					case -1003:
						// 登出成功
						onDispatchLogout();
						break;
					default:
						break;
					}
				}
			};
		}
	}

	/**
	 * 登出
	 */
	private void onDispatchLogout() {
		Log.i("GameService", "LoginWatchActivity onDispatchLogout");
		PayErrorHandler.showTips(this.getApplicationContext(),
				"bdp_paycenter_tips_passport_invalid_passport");
		if (getViewControllerManager() != null) {
			getViewControllerManager().finishActivity();
		} else {
			finish();
		}
	}

	/**
	 * 登录成功
	 */
	private void onDispatchLoginSuccess() {
		if (getViewControllerManager() != null) {
			getViewControllerManager().finishActivity();
		} else {
			finish();
		}
	}

	private void watch(boolean state) {
		// No-op when either is null, which is the case for LoginActivity and after destroyWatcher
		// has run.
		if (watcher != null && callback != null) {
			if (state) {
				watcher.startWatch(callback);
			} else {
				watcher.stopWatch(callback);
			}
		}
	}

	protected abstract ViewControllerManager getViewControllerManager();

}
