/*
 * Receives the return from the external wallet app and relays it inside the app. Every incoming
 * intent, whether it arrives at creation or later through onNewIntent, is turned into a
 * PayResultStatus and broadcast to this app's package under ALI_PAY_RESULT_ACTION; the activity
 * then finishes. AliPayFlow registers the receiver for that broadcast.
 */
package com.baidu.platformsdk.pay.channel.ali;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.platformsdk.pay.result.PayResultStatus;

public class AliPayActivity extends Activity {

    public static final String ALI_PAY_RESULT_ACTION = "com.baidu.bdgame.sdk.ali.action";
    public static final String ALI_PAY_RESULT_STATUS = "RESULT_STATUS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when an existing instance is
        // reused.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Any intent that is not a VIEW action, including a null intent, reports submit without
        // reading a URI.
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
            broadcastResult(PayResultStatus.submit);
        } else {
            Uri uri = intent.getData();
            String isSuccess = null;
            if (uri != null) {
                // The status is chosen by comparing is_success with fixed values. A missing URI or
                // parameter leaves null, which matches neither comparison and therefore yields
                // cancel.
                isSuccess = uri.getQueryParameter("is_success");
            }
            PayResultStatus status;
            if ("".equals(isSuccess)) {
                status = PayResultStatus.success;
            } else if ("".equals(isSuccess)) {
                status = PayResultStatus.fail;
            } else {
                status = PayResultStatus.cancel;
            }
            broadcastResult(status);
        }
    }

    private void broadcastResult(PayResultStatus status) {
        Intent intent = new Intent();
        // setPackage limits delivery to receivers inside this app's own package.
        intent.setPackage(getPackageName());
        intent.setAction(ALI_PAY_RESULT_ACTION);
        intent.putExtra(ALI_PAY_RESULT_STATUS, status);
        sendBroadcast(intent);
        finish();
    }
}
