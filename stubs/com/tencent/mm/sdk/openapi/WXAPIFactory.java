/*
 * Stand-in for the WeChat open SDK's factory, the WeChat app behind it, and the pay plugin app's
 * screen that WeChat opens when a pay ends (none of them is to be had here; billing is not rebuilt).
 * WeChat counts as installed when the package com.tencent.mm is. A request for the registered app is
 * taken, no money moves, and WeChat's answer (errCode -2: the user cancelled) reaches the plugin the
 * way its answer screen passes it on: the broadcast com.baidu.bdgame.sdk.weixin.action with
 * RESULT_STATUS 0 paid, 2 failed, 3 cancelled. It has no way to answer otherwise; only the tests change
 * WeChat's errCode.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static volatile int answer = -2;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String appId) {
                registered = appId;
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(PayReq request) {
                if (!isWXAppInstalled() || registered == null || !registered.equals(request.appId)) {
                    return false;
                }
                final int errCode = answer;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        int status = errCode == 0 ? 0 : errCode == -2 ? 3 : 2;
                        context.sendBroadcast(new Intent("com.baidu.bdgame.sdk.weixin.action")
                                .setPackage(context.getPackageName()).putExtra("RESULT_STATUS", status));
                    }
                });
                return true;
            }
        };
    }
}
