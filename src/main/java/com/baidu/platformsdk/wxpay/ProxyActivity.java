/*
 * Builds a payment request from the JSON in the params extra, sends it through the IWXAPI client
 * and waits for the outcome as a broadcast. Every exit records the outcome with setCallbackResult
 * as extras on an OK result, which PayActivity reads in onActivityResult. The numbers passed as
 * descriptions are used as string resource ids, and -1 means no text.
 */
package com.baidu.platformsdk.wxpay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.impl.ID;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;


public class ProxyActivity extends Activity
{

	private IWXAPI msgApi;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(ID.getLayout(this, "bdp_proxy_layout"));

		// Set first so that leaving the screen before any outcome still returns cancel with its
		// message.
		setCallbackResult(BDPWXPaySDK.RESULT_CODE_PAY_CANCEL,
				ID.getString(this, "bdp_plugin_wx_cancel"));

		msgApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);

		Intent intent = this.getIntent();
		if (intent == null) {
			finishWithResult(BDPWXPaySDK.RESULT_CODE_PAY_SUBMIT, ID.getString(this, "bdp_plugin_wx_params_error"));
			return;
		}
		String fullMessage = intent.getStringExtra("params");
		PayReq request = buildRequest(fullMessage);
		Log.i("GameService", "ProxyActivity:" + intent);
		if (request != null) {
			doPay(request);
		}
		else {
			finishWithResult(BDPWXPaySDK.RESULT_CODE_PAY_SUBMIT, ID.getString(this, "bdp_plugin_wx_params_error"));
		}

	}

	/**
	 * All seven keys are required; invalid or null JSON, or any missing key, yields null, which
	 * onCreate reports as submitted with a params error.
	 */
	private PayReq buildRequest(String fullMessage)
	{
		PayReq req = null;
		try {
			JSONObject jsonObject = new JSONObject(fullMessage);
			req = new PayReq();
			req.appId = jsonObject.getString("appid");
			req.partnerId = jsonObject.getString("partnerid");
			req.prepayId = jsonObject.getString("prepayid");
			req.packageValue = jsonObject.getString("package");
			req.nonceStr = jsonObject.getString("noncestr");
			req.timeStamp = jsonObject.getString("timestamp");
			req.sign = jsonObject.getString("sign");
		}
		catch (Exception e) {
			req = null;
		}

		return req;
	}

	private void doPay(PayReq request)
	{
		Log.i("GameService", "ProxyActivity : doPay ");
		if (!isWXApiPrepare()) {
			finishWithResult(BDPWXPaySDK.RESULT_CODE_PAY_FAILED, ID.getString(this, "bdp_plugin_wx_not_support"));
			return;
		}

		// On true the activity stays open and waits for the broadcast; on false it finishes with
		// failure.
		msgApi.registerApp(request.appId);
		boolean sendReqFlag = msgApi.sendReq(request);
		Log.i("GameService", "sendReq flag : " + sendReqFlag);

		if (sendReqFlag) {
			receivePayResult();
		}
		else {
			finishWithResult(BDPWXPaySDK.RESULT_CODE_PAY_FAILED, ID.getString(this, "bdp_plugin_wx_fail"));
		}
	}

	private void receivePayResult()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.baidu.bdgame.sdk.weixin.action");

		final BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent)
			{
				// Unregistering first means only the first broadcast is handled; a missing
				// RESULT_STATUS counts as submitted, and -1 leaves out the description.
				unregisterReceiver(this);

				Log.i("receivePayResult", "weixinpay payResultCode ");
				int payResultCode = intent.getIntExtra("RESULT_STATUS", BDPWXPaySDK.RESULT_CODE_PAY_SUBMIT);
				finishWithResult(payResultCode, -1);
			}
		};

		registerReceiver(receiver, intentFilter);
	}

	/**
	 * Returns false, after a short toast, when the client reports the app not installed or its API
	 * unsupported.
	 */
	private boolean isWXApiPrepare()
	{
		if (msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI()) {
			return true;
		}
		else {
			Toast.makeText(this, ID.getString(this, "bdp_plugin_wx_not_support"), Toast.LENGTH_SHORT)
					.show();
			return false;
		}
	}

	private void finishWithResult(int resultCode, int descriptionResId)
	{
		setCallbackResult(resultCode, descriptionResId);
		finish();
	}

	/**
	 * The result code is always RESULT_OK; the outcome lives in resultCode and resultDes, and
	 * resultDes is set only for a positive id.
	 */
	private void setCallbackResult(int resultCode, int descriptionResId)
	{
		Log.i(ProxyActivity.class.getSimpleName(),
				resultCode + ", " + (descriptionResId > 0 ? getString(descriptionResId) : ""));
		Intent intent = new Intent();
		intent.putExtra("resultCode", resultCode);
		if (descriptionResId > 0) {
			intent.putExtra("resultDes", getString(descriptionResId));
		}
		setResult(RESULT_OK, intent);
	}

}
