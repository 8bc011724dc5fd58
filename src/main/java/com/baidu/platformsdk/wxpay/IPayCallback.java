/*
 * Single-method callback that receives a payment or install result code and its description.
 */
package com.baidu.platformsdk.wxpay;

/**
 * 插件支付与插件安装的结果：见BDPWXPaySDK.RESULT_CODE_PAY_*、RESULT_CODE_UPDATE_*
 */
public interface IPayCallback
{

	void onCallback(int resultCode, String resultDesc);
}
