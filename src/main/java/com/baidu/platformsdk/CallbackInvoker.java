/*
 * Launches a target activity for a result and turns the returned intent into a single ICallback
 * call. startActivityForResult copies the current activity's extras into the new intent and
 * records a fresh request code. The host then passes each onActivityResult here, and only the
 * matching code is consumed.
 */
package com.baidu.platformsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

public class CallbackInvoker implements AssistInvoker {
    public static final String INTENT_KEY_CALLBACK_RESULT_CODE = "intent_key_callback_result_code";
    public static final String INTENT_KEY_CALLBACK_RESULT_DESC = "intent_key_callback_result_desc";
    public static final String INTENT_KEY_CALLBACK_EXTRADATA = "intent_key_callback_extradata";
    /**
     * Shared by all invokers and only ever incremented, so the first launch uses 1001, the next
     * 1002, and so on; each instance keeps the last code it issued.
     */
    private static int lastRequestCode = 1000;

    private int requestCode;

    private ICallback callback;
    private Class<?> targetClass;

    public CallbackInvoker(ICallback callback, Class<?> targetClass) {
        this.callback = callback;
        this.targetClass = targetClass;
    }

    private Intent buildIntent(Activity context) {
        final Intent intent = new Intent();
        Bundle bundle = context.getIntent().getExtras();
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        intent.setClass(context, this.targetClass);
        return intent;
    }

    @Override
    public boolean onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        // Results for other request codes return false, so the host can offer them elsewhere.
        if (requestCode != this.requestCode) {
            return false;
        }

        if (this.callback != null && data != null) {
            // A missing code extra reads as 0.
            int code = data.getIntExtra(INTENT_KEY_CALLBACK_RESULT_CODE, 0);
            String desc = data.getStringExtra(INTENT_KEY_CALLBACK_RESULT_DESC);
            Parcelable extradata = data.getParcelableExtra(INTENT_KEY_CALLBACK_EXTRADATA);

            this.callback.onCallback(code, desc, extradata);
            // 回调只执行一次，回调接口置为空
            this.callback = null;
        }

        // A matching code counts as handled even when the callback is already spent or no data
        // came back.
        return true;
    }

    @Override
    public void startActivityForResult(Activity activity) {
        // This must run before onActivityResult can match anything; until then requestCode is 0.
        requestCode = ++lastRequestCode;
        activity.startActivityForResult(buildIntent(activity), requestCode);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); // 使用淡入淡出切换动画
    }
}
