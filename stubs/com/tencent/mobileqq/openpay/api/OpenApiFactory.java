/*
 * Stand-in for the QQ wallet open API and for mobile QQ (not to be had here). Mobile QQ counts as
 * installed when the package com.tencent.mobileqq is. It never takes money: a pay comes back to
 * the app's callback scheme as cancelled (retCode -1); only the tests change its answer.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.tencent.mobileqq.openpay.data.base.BaseApi;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class OpenApiFactory {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** The retCode mobile QQ answers with: -1, cancelled. */
    private static volatile int answer = -1;

    public static IOpenApi getInstance(final Context context, final String appId) {
        return new IOpenApi() {
            @Override
            public boolean isMobileQQInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isMobileQQSupportApi(String api) {
                return isMobileQQInstalled() && "pay".equals(api);
            }

            @Override
            public boolean execApi(BaseApi api) {
                if (!isMobileQQInstalled() || !api.checkParams()) {
                    return false;
                }
                Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(api.callbackScheme + "://pay"))
                        .putExtra("retCode", answer).putExtra("retMsg", answer == 0 ? "paid" : "cancelled");
                ResolveInfo target = context.getPackageManager().resolveActivity(back, 0);
                if (target == null) {
                    return false;
                }
                back.setClassName(target.activityInfo.packageName, target.activityInfo.name);
                back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(back);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                if (intent == null || !intent.hasExtra("retCode")) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.retCode = intent.getIntExtra("retCode", -1);
                response.retMsg = intent.getStringExtra("retMsg");
                listener.onOpenResponse(response);
                return true;
            }
        };
    }
}
