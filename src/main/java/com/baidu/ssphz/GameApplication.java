/*
 * Runs the SDK's application-level setup once per process, before AppActivity initialises the SDK
 * with its settings.
 */
package com.baidu.ssphz;

import android.app.Application;

import com.baidu.gamesdk.BDGameSDK;

/**
 * 游戏进程入口：SDK要求在Application中先初始化
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BDGameSDK.initApplication(this);
    }
}
