/*
 * Receives the QQ wallet pay callback, turns the response's return code into a PayResultStatus,
 * and rebroadcasts it inside the app before closing itself. Both onCreate and onNewIntent pass the
 * incoming intent to the open-pay API, which calls back into onOpenResponse. QQWalletChannel
 * registers the receiver for this broadcast. The activity depends on QQWalletChannel.appId having
 * been set by an earlier order request; when that static value is empty, it reports failure at
 * once.
 */
package com.baidu.platformsdk.pay.channel.qqwallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.platformsdk.pay.result.PayResultStatus;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class QQPayActivity extends Activity implements IOpenApiListener {

    public static final String QQ_PAY_RESULT_ACTION = "com.baidu.bdgame.sdk.qq.action";

    public static final String QQ_PAY_RESULT_STATUS = "RESULT_STATUS";
    public static final String QQ_PAY_RESULT_DES = "RESULT_STATUS_DES";

    private IOpenApi openApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no app id there is nothing to dispatch the intent through, so the activity reports
        // fail with a null description and finishes.
        if (TextUtils.isEmpty(QQWalletChannel.appId)) {
            broadcastResult(PayResultStatus.fail, null);
        } else {
            openApi = OpenApiFactory.getInstance(this, QQWalletChannel.appId);
            openApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before the same API instance
        // from onCreate handles it.
        setIntent(intent);
        openApi.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse baseResponse) {
        PayResultStatus result;
        // A null response counts as pending (submit) and is sent with an empty description.
        if (baseResponse == null) {
            result = PayResultStatus.submit;
        } else {
            // 0 maps to success and -1 to cancel. The listed negatives map to fail. Any other
            // code, for example -7 or 1, falls through to submit, so the result is left pending
            // rather than failed.
            switch (baseResponse.retCode) {
            case 0:
                result = PayResultStatus.success;
                break;
            case -1:
                result = PayResultStatus.cancel;
                break;
            case -2:
            case -3:
            case -4:
            case -5:
            case -6:
            case -101:
                result = PayResultStatus.fail;
                break;
            default:
                result = PayResultStatus.submit;
                break;
            }

        }
        broadcastResult(result, baseResponse == null ? "" : baseResponse.retMsg);
    }

    /**
     * setPackage limits delivery to this app's receivers. The status goes in as a Serializable
     * extra, which the channel reads back with getSerializableExtra. finish() runs after every
     * broadcast, so each launch reports exactly once.
     */
    private void broadcastResult(PayResultStatus status, String description) {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction(QQ_PAY_RESULT_ACTION);
        intent.putExtra(QQ_PAY_RESULT_STATUS, status);
        intent.putExtra(QQ_PAY_RESULT_DES, description);
        sendBroadcast(intent);
        finish();
    }

}
