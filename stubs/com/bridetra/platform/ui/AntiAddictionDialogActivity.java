/*
 * Stand-in for the DK platform's anti-addiction notice (the DK SDK is not to be had here).
 * It shows the server's text (extra URL_KEY) with one button, and answers through the
 * CallbackInvoker keys when it is closed.
 */
package com.bridetra.platform.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.platformsdk.BDPlatformService;
import com.baidu.platformsdk.CallbackInvoker;

public class AntiAddictionDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BDPlatformService.setAntiAddictionDialogCreat(true);
        new AlertDialog.Builder(this)
                .setMessage(getIntent().getStringExtra("URL_KEY"))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        setResult(RESULT_OK, new Intent()
                                .putExtra(CallbackInvoker.INTENT_KEY_CALLBACK_RESULT_CODE, 0)
                                .putExtra(CallbackInvoker.INTENT_KEY_CALLBACK_RESULT_DESC, "closed"));
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BDPlatformService.setAntiAddictionDialogCreat(false);
    }
}
