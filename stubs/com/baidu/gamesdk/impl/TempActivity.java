/*
 * Stand-in for the platform plugin app's TempActivity (the plugin APK com.baidu.platformsdk.wxpay is
 * not to be had here). The plugin runs the platform's login, change of account, pay and float view
 * for CallBackActivity; here the host's own platform SDK does that part, and the answer goes back
 * with the plugin's keys resultCode and resultDes.
 */
package com.baidu.gamesdk.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.platformsdk.BDPlatformSDK;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.PayOrderInfo;

public class TempActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String params = getIntent().getStringExtra("params");
        ICallback<Object> answer = new ICallback<Object>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, Object data) {
                setResult(RESULT_OK, new Intent().putExtra("resultCode", resultCode).putExtra("resultDes", resultDesc));
                finish();
            }
        };
        if ("login".equals(params)) {
            BDPlatformSDK.getInstance().login(this, (ICallback) answer);
        } else if ("change_account".equals(params)) {
            BDPlatformSDK.getInstance().changeAccount(this, (ICallback) answer);
        } else if ("pay".equals(params)) {
            PayOrderInfo order = getIntent().getParcelableExtra("PayOrderInfo");
            BDPlatformSDK.getInstance().pay(this, order, null, (ICallback) answer);
        } else {
            answer.onCallback(0, "ok", null);
        }
    }
}
