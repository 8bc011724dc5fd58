/*
 * Runs a payment as a pair of screens: pay() stores the caller's callback in a static field and
 * starts this activity, whose onCreate takes and clears it, then starts ProxyActivity for a
 * result. onActivityResult turns the returned extras into a code and message for PayCallback,
 * which reports and closes this screen. pay must run before onCreate; a second pay before then
 * replaces the first callback.
 */
package com.baidu.platformsdk.wxpay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

public class PayActivity extends Activity
{

	public static final String INTENT_KEY_PARAMS = "intent_key_params";

	private static IPayCallback sCallback;

	private PayCallback callback;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Without a pending callback, such as after the field was already cleared, there is no one
		// to report to, so the screen closes at once.
		if (sCallback == null) {
			finish();
			return;
		}

		callback = PayCallback.wrap(this, sCallback);
		sCallback = null;

		String pluginParams = null;
		if (getIntent() != null) {
			pluginParams = getIntent().getStringExtra(INTENT_KEY_PARAMS);
		}

		if (TextUtils.isEmpty(pluginParams)) {
			callback.onCallback(BDPWXPaySDK.RESULT_CODE_PAY_FAILED, "params can not be null.");
		}
		else {
			startPay(pluginParams);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		int code = BDPWXPaySDK.RESULT_CODE_PAY_FAILED;
		String msg = null;
		// A missing result intent counts as failure; otherwise success, failure and cancel pass
		// through, and any other value, including a missing resultCode, becomes submitted.
		if (data == null) {
			msg = "unknow error.";
		}
		else {
			code = data.getIntExtra("resultCode", BDPWXPaySDK.RESULT_CODE_PAY_SUBMIT);
			switch (code) {
			case BDPWXPaySDK.RESULT_CODE_PAY_SUCCESS:
				break;

			case BDPWXPaySDK.RESULT_CODE_PAY_FAILED:
				break;

			case BDPWXPaySDK.RESULT_CODE_PAY_CANCEL:
				break;

			default:
				code = BDPWXPaySDK.RESULT_CODE_PAY_SUBMIT;
				break;
			}
			msg = data.getStringExtra("resultDes");
		}

		callback.onCallback(code, msg);
	}

	private void startPay(String pluginParams)
	{
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.baidu.platformsdk.wxpay",
				"com.baidu.platformsdk.wxpay.ProxyActivity"));
		intent.putExtra("params", pluginParams);
		startActivityForResult(intent, 0);
	}

	public static void pay(Activity activity, String pluginParams, IPayCallback callback)
	{
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra(INTENT_KEY_PARAMS, pluginParams);
		sCallback = callback;

		activity.startActivity(intent);
	}

	private static class PayCallback
	{

		private Activity activity;

		private IPayCallback cpCallback;

		public void onCallback(int code, String msg)
		{
			cpCallback.onCallback(code, msg);

			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}

		public static PayCallback wrap(Activity activity, IPayCallback callback)
		{
			PayCallback instance = new PayCallback();
			instance.activity = activity;
			instance.cpCallback = callback;

			return instance;
		}
	}

}
