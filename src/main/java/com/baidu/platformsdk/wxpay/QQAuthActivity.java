/*
 * Reuses AuthActivity's relay unchanged and differs only in launching itself with the "qq_auth"
 * auth type.
 */
package com.baidu.platformsdk.wxpay;

import android.app.Activity;

/**
 * 经插件的QQ授权登录
 */
public class QQAuthActivity extends AuthActivity
{

	public static void QQAuthLogin(Activity activity, String param, IAuthCallback callback)
	{
		start(activity, QQAuthActivity.class, "qq_auth", param, callback);
	}
}
