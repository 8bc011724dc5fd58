/*
 * Stand-in for the DK platform SDK's update check (the DK update server is not to be had here). It
 * answers from what it is given: the platform's latest version of the game, asked through the
 * platform SDK, against the version installed.
 */
package com.bridetra.platform.update;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.baidu.platformsdk.BDPlatformSDK;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.update.GameUpdateModel;

public class UpdateModel {
    private final Activity activity;
    private final CheckUpdateCallBack callBack;

    public UpdateModel(Activity activity, CheckUpdateCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    public void check() {
        BDPlatformSDK.getInstance().queryGameUpdateInfo(activity, new ICallback<GameUpdateModel>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, GameUpdateModel model) {
                if (model == null) {
                    callBack.onCheckResult(false, null, null);
                    return;
                }
                callBack.onCheckResult(model.getVersionCode() > installedVersion(), model.getVersionName(), model.getDownloadUrl());
            }
        });
    }

    private int installedVersion() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
