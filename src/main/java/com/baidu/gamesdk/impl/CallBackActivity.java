/*
 * Acts as a relay activity that passes login, change-account, pay and float-view requests to an
 * explicit TempActivity component and returns its result to the caller's IResponse. The static
 * launchers store the responser in a static field and start this activity with an
 * "intent_key_params" action. onCreate takes that responser, clears the field, and forwards the
 * matching request with startActivityForResult. onActivityResult hands "resultCode" and
 * "resultDes" to the responser and finishes.
 */
package com.baidu.gamesdk.impl;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;

public class CallBackActivity extends Activity {
    private Callback callback;
    /**
     * Carries the responser from a static launcher to the next onCreate. It has a single slot, so
     * a second launch before onCreate runs replaces the first responser.
     */
    private static IResponse<Void> responser;
    /** Intent extra key for the requested action */
    public static final String INTENT_KEY_PARAMS = "intent_key_params";

    /**
     * Sent as the "isAidlStart" extra, and only for the float-view request.
     */
    public static boolean IS_AIDL_START = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // A start that did not go through a static launcher leaves nothing to deliver a result to,
        // so the activity closes at once.
        if (responser == null) {
            finish();
            return;
        }
        callback = Callback.wrap(this, responser);
        // Clearing the field right after wrapping means each stored responser is used by one
        // activity only.
        responser = null;

        String params = null;
        if (getIntent() != null) {
            params = getIntent().getStringExtra(INTENT_KEY_PARAMS);
        }
        
        // For an empty or unrecognized action nothing is forwarded, and the activity stays open
        // without a result.
        if (!TextUtils.isEmpty(params)) {
            if (params.equals("pay")) {
            	PayOrderInfo order = getIntent().getParcelableExtra("PayOrderInfo");
                startPay(order, params);
            } else if (params.equals("login")) {
                startLogin(params);
            } else if (params.equals("float_view")) {
            	// downOnOff defaults to 0 when the extra is absent.
            	int floatViewOnOff = getIntent().getIntExtra("downOnOff" ,0);
            	String url = getIntent().getStringExtra("url");
            	String buildH5 = getIntent().getStringExtra("buildH5");
                startShowFloatView(params,floatViewOnOff,url,buildH5);
            } else if (params.equals("change_account")) {
                startChangeAccount(params);
            }
            
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result is read only from extras. A missing "resultCode", or no data at all when the
        // user backed out, becomes 1.
        int ret = data != null ? data.getIntExtra("resultCode", 1) : 1;
        String message = data != null ? data.getStringExtra("resultDes") : null;
        callback.onCallback(ret, message);
    }

    private void startShowFloatView(String params,int floatViewOnOff,String url,String buildH5) {
    	Log.i("CallBackActivity", "startShowFloatView ");
        Intent intent = new Intent();
        // The four forwarders target the same component, and the receiver tells the requests apart
        // by the "params" extra alone. All use request code 0, which onActivityResult does not
        // check.
        intent.setComponent(new ComponentName("com.baidu.platformsdk.wxpay", "com.baidu.gamesdk.impl.TempActivity"));
        intent.putExtra("isAidlStart", IS_AIDL_START);
        intent.putExtra("params", params);
        intent.putExtra("downOnOff", floatViewOnOff);
        intent.putExtra("url", url);
        intent.putExtra("buildH5", buildH5);
        startActivityForResult(intent,0);
    }
    
    public static void showFloatView(Activity activity,int floatViewOnOff, String url,String buildH5,IResponse<Void> response) {
    	Log.i("CallBackActivity", "showFloatView ");
        Intent intent = new Intent(activity, CallBackActivity.class);
        intent.putExtra(INTENT_KEY_PARAMS, "float_view");
        intent.putExtra("downOnOff" ,floatViewOnOff);
    	intent.putExtra("url", url);
    	intent.putExtra("buildH5", buildH5);
        CallBackActivity.responser = response;
        activity.startActivity(intent);
    }

    private void startPay(PayOrderInfo order, String params) {
    	Log.i("CallBackActivity", "startPay ");
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.baidu.platformsdk.wxpay", "com.baidu.gamesdk.impl.TempActivity"));
        intent.putExtra("params", params);
        intent.putExtra("PayOrderInfo", order);
        startActivityForResult(intent,0);
    }
    private void startLogin(String params) {
        Log.i("CallBackActivity", "startLogin ");
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.baidu.platformsdk.wxpay", "com.baidu.gamesdk.impl.TempActivity"));
        intent.putExtra("params", params);
        startActivityForResult(intent,0);
    }

    private void startChangeAccount(String params) {
        Log.i("CallBackActivity", "change_account ");
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.baidu.platformsdk.wxpay", "com.baidu.gamesdk.impl.TempActivity"));
        intent.putExtra("params", params);
        startActivityForResult(intent, 0);
    }

    public static void Login(Activity activity, String message, IResponse<Void> responser) {
        Intent intent = new Intent(activity, CallBackActivity.class);
        intent.putExtra(INTENT_KEY_PARAMS, "login");
        CallBackActivity.responser = responser;
        activity.startActivity(intent);
        

    }

    public static void changeAccount(Activity activity, String message, IResponse<Void> responser) {
        Intent intent = new Intent(activity, CallBackActivity.class);
        intent.putExtra(INTENT_KEY_PARAMS, "change_account");
        CallBackActivity.responser = responser;
        activity.startActivity(intent);
    }

    public static void pay(Activity activity, PayOrderInfo payOrderInfo, IResponse<Void> responser) {
        Intent intent = new Intent(activity, CallBackActivity.class);
        intent.putExtra(INTENT_KEY_PARAMS, "pay");
        intent.putExtra("PayOrderInfo", payOrderInfo);
        CallBackActivity.responser = responser;
        activity.startActivity(intent);
    }

    private static class Callback {

        private Activity activity;
        private IResponse<Void> responser;

        /**
         * The caller is notified before the activity finishes. The Void payload is always null,
         * and the isFinishing check avoids finishing twice.
         */
        public void onCallback(int resultCode, String resultMessage) {
            responser.onResponse(resultCode, resultMessage, null);

            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }

        public static Callback wrap(Activity activity, IResponse<Void> responser) {
            Callback callback = new Callback();
            callback.activity = activity;
            callback.responser = responser;
            return callback;
        }
    }
    
    


}
