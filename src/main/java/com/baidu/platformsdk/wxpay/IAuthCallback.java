/*
 * Single-method callback that receives an authorization result code and its description.
 */
package com.baidu.platformsdk.wxpay;

/**
 * 插件授权登录的结果：见BDPWXPaySDK.RESULT_CODE_AUTH_*
 */
public interface IAuthCallback
{

	void onCallback(int resultCode, String resultDesc);
}
