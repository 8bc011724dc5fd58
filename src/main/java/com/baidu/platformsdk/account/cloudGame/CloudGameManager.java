/*
 * Process-wide singleton whose init copies BDGameSDK's cloud-phone check into ProtocolConfig; code
 * reading that flag sees the detected value only after init has run.
 */
package com.baidu.platformsdk.account.cloudGame;

import android.app.Application;

import com.baidu.operationsdk.BDGameSDK;
import com.baidu.platformsdk.protocol.ProtocolConfig;

/**
 * 云游戏环境：运行在云手机上时登录和支付改走云游戏SDK
 */
public class CloudGameManager {
    private static final CloudGameManager INSTANCE = new CloudGameManager();

    public static CloudGameManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        ProtocolConfig.setCloudPhoneEnvironment(BDGameSDK.getInstance(application).isCloudPhoneEnvironment());
    }
}
