/*
 * Relays an authorization login through an external activity and reports its outcome to an
 * IAuthCallback. start parks the callback in a static field and launches this activity with the
 * auth type and parameters as extras. onCreate takes the callback, clears the field and forwards
 * both extras to the external component for a result. onActivityResult reports that result and
 * finishes.
 */
package com.baidu.platformsdk.wxpay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * 经插件的微信授权登录：与PayActivity同样中转，把参数交给插件，把插件的结果交给IAuthCallback
 */
public class AuthActivity extends Activity
{

	public static final String INTENT_KEY_PARAMS = "intent_key_params";

	public static final String INTENT_KEY_AUTH_TYPE = "intent_key_auth_type";

	/**
	 * Set by start and cleared in onCreate, so a second onCreate without a fresh start finds null
	 * and finishes at once; a second start before onCreate replaces the waiting callback.
	 */
	private static IAuthCallback sCallback;

	private IAuthCallback callback;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (sCallback == null) {
			finish();
			return;
		}
		callback = sCallback;
		sCallback = null;

		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.baidu.platformsdk.wxpay", "com.baidu.gamesdk.impl.TempActivity"));
		intent.putExtra("params", getIntent().getStringExtra(INTENT_KEY_AUTH_TYPE));
		intent.putExtra("authParams", getIntent().getStringExtra(INTENT_KEY_PARAMS));
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (data == null) {
			callback.onCallback(BDPWXPaySDK.RESULT_CODE_AUTH_FAILED, "unknow error.");
		}
		else {
			// A returned intent without resultCode counts as RESULT_CODE_AUTH_SUBMIT, while a null
			// intent counts as failed.
			callback.onCallback(data.getIntExtra("resultCode", BDPWXPaySDK.RESULT_CODE_AUTH_SUBMIT),
					data.getStringExtra("resultDes"));
		}
		finish();
	}

	public static void AuthLogin(Activity activity, String param, IAuthCallback callback)
	{
		start(activity, AuthActivity.class, "wx_auth", param, callback);
	}

	static void start(Activity activity, Class<? extends AuthActivity> type, String authType, String param,
			IAuthCallback callback)
	{
		Intent intent = new Intent(activity, type);
		intent.putExtra(INTENT_KEY_AUTH_TYPE, authType);
		intent.putExtra(INTENT_KEY_PARAMS, param);
		sCallback = callback;

		activity.startActivity(intent);
	}
}
