/*
 * Opens ModifyPasswordViewController as the first screen of a ViewControllerManager placed in a
 * blank root sized to the ScreenUtils content width. The whole intent extras bundle, including
 * anything under BUNDLE_KEY_USER, is forwarded to that controller. Back, activity results and
 * configuration changes go to the manager. LoginWatchActivity closes the screen through
 * getViewControllerManager when a login or logout broadcast arrives.
 */
package com.baidu.platformsdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platformsdk.account.ModifyPasswordViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.utils.ScreenUtils;

@SuppressLint("NewApi")
public class ModifyPasswordActivity extends LoginWatchActivity {

	public static final String BUNDLE_KEY_USER = "bundle_key_user";
	private ViewControllerManager controllerManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// API 11 is the first level with setFinishOnTouchOutside; disabling it keeps a touch
		// outside the window from closing the screen.
		if (Build.VERSION.SDK_INT >= 11) {
			this.setFinishOnTouchOutside(false);
		}

		View rootView = LayoutInflater.from(this).inflate(
				ID.getLayout(this, "bdp_blank"), null);

		// 获得当前屏幕模式，动态设置根布局的宽度
		ViewGroup.LayoutParams params = rootView.getLayoutParams();
		// A root inflated without a parent usually has no layout params, so they are built here
		// with the content width and wrapped height.
		if (params == null) {
			params = new ViewGroup.LayoutParams(ScreenUtils.getContentWidth(this),
					ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			params.width = ScreenUtils.getContentWidth(this);
		}
		this.setContentView(rootView, params);

		controllerManager = ViewControllerManager.newInstance(this,
				(ViewGroup) rootView);
		Bundle bundle = getIntent().getExtras();
		controllerManager.showNext(new ModifyPasswordViewController(
				controllerManager), bundle);
	}

	@Override
	public void onBackPressed() {
		// Only if no controller consumes back does the activity fall back to the default finish.
		if (!controllerManager.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		controllerManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		controllerManager.onActivityScreenOrientationChanged();
	}

	@Override
	public ViewControllerManager getViewControllerManager() {
		return controllerManager;
	}

}
