/*
 * Gives callers one static entry point for payment, authorization and app update, passing every
 * argument unchanged to PluginHandler; callbacks report back with the codes below.
 */
package com.baidu.platformsdk.wxpay;

import android.app.Activity;
import android.content.Context;

import com.baidu.platformsdk.wxpay.impl.PluginHandler;

public class BDPWXPaySDK
{

	public static final int SDK_VERSION = 1;

	public static final int APP_VERSION = 1;

	/**
	 * Pay and auth codes share the same numbers: 0 success, 1 submitted, 2 failed, 3 cancelled;
	 * PayActivity turns any other pay code into submitted.
	 */
	public static final int RESULT_CODE_PAY_SUCCESS = 0;

	public static final int RESULT_CODE_PAY_SUBMIT = 1;

	public static final int RESULT_CODE_PAY_FAILED = 2;

	public static final int RESULT_CODE_PAY_CANCEL = 3;

	public static final int RESULT_CODE_AUTH_SUCCESS = 0;

	public static final int RESULT_CODE_AUTH_SUBMIT = 1;

	public static final int RESULT_CODE_AUTH_FAILED = 2;

	public static final int RESULT_CODE_AUTH_CANCEL = 3;

	/**
	 * Update results use only two codes, so 1 means failure here rather than submitted.
	 */
	public static final int RESULT_CODE_UPDATE_SUCCESS = 0;

	public static final int RESULT_CODE_UPDATE_FAILED = 1;

	public static BDPWXPayVersion getBDPWXPayVersion(Context context)
	{
		return PluginHandler.getBDPWXPayVersion(context);

	}

	public static void pay(Activity activity, String fullMessage, IPayCallback callback)
	{
		PluginHandler.pay(activity, fullMessage, callback);
	}

	public static void auth(Activity activity, String fullMessage, IAuthCallback callback)
	{
		PluginHandler.auth(activity, fullMessage, callback);
	}

	public static void qqAuth(Activity activity, String fullMessage, IAuthCallback callback)
	{
		PluginHandler.qqAuth(activity, fullMessage, callback);
	}

	public static void updateApp(Context context, int version, String path, IPayCallback callback)
	{
		PluginHandler.updateApp(context, version, path, callback);
	}

}
