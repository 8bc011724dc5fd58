/*
 * Entry point for the plugin's features. It reports version codes of installed packages, forwards
 * pay and login requests to their activities, and updates the plugin APK. updateApp installs a
 * bundled asset copy when the requested version is 1 or lower and the copy succeeds; otherwise it
 * downloads from the given path through DownloadManager.
 */
package com.baidu.platformsdk.wxpay.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.platformsdk.utils.ConfigStore;
import com.baidu.platformsdk.wxpay.AuthActivity;
import com.baidu.platformsdk.wxpay.BDPWXPaySDK;
import com.baidu.platformsdk.wxpay.BDPWXPayVersion;
import com.baidu.platformsdk.wxpay.IAuthCallback;
import com.baidu.platformsdk.wxpay.IPayCallback;
import com.baidu.platformsdk.wxpay.PayActivity;
import com.baidu.platformsdk.wxpay.QQAuthActivity;

public class PluginHandler {
	public static BDPWXPayVersion getBDPWXPayVersion(Context context) {
		BDPWXPayVersion v = new BDPWXPayVersion();
		v.setWeiXinPlugInSDKVersion(getSdkVersion(context));
		v.setWeiXinPlugInVersion(getWeiXinPluginAppVersion(context));
		v.setWeiXinVersion(getWeiXinVersion(context));
		return v;
	}

	/**
	 * 获取微信支付app版本号
	 */
	private static int getWeiXinPluginAppVersion(Context context) {
		int version = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					"com.baidu.platformsdk.wxpay", 0);
			version = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	/**
	 * 返回插件SDK的版本
	 */
	private static int getSdkVersion(Context context) {
		int version = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					"com.baidu.platformsdk.wxpay", 0);
			version = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version == 0 ? 1 : version;
	}

	/**
	 * 得到微信的版本号
	 */
	public static int getWeiXinVersion(Context context) {
		int version = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					"com.tencent.mm", 0);
			version = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return version;
	}

	public static void pay(Activity activity, String json, IPayCallback callback) {
		PayActivity.pay(activity, json, callback);
	}

	public static void auth(Activity activity, String param,IAuthCallback callback){
		AuthActivity.AuthLogin(activity,param,callback);
	}

	public static void qqAuth(Activity activity, String param,IAuthCallback callback){
		QQAuthActivity.QQAuthLogin(activity,param,callback);
	}
	
	public static void updateApp(Context context, int version, String path, IPayCallback callback
			) {
		// Constructing the manager first sets the static context that getSavePath below depends
		// on.
		DownloadManager downloadManager = new DownloadManager(context);
		if(version <= 1) {
			//优先使用本地apk
			String destPath = DownloadManager.getSavePath();
			// If copying the asset fails, control falls through to the network download.
			if(ApkUtil.readAssets2SD(context, DownloadManager.FILENAME, destPath)) {
			
				ApkUtil.install(context, destPath);
				if(callback != null) {
					callback.onCallback(BDPWXPaySDK.RESULT_CODE_UPDATE_SUCCESS, "installing local apk.");
				}
				
				return;
			}
		}
		
		downloadManager.startDownload(path, callback);
		// startDownload returns at once, so this record runs while the download is still in
		// progress.
		ConfigStore.getInstance(context).record("pay_wechat_install_success");
	}
}
