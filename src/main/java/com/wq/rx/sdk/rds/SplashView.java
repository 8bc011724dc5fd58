/*
 * Wrapper for key 1 that forwards the lifecycle to ViewInterface and adds setIntent, which hands
 * an Intent to the loader's startActivity by reflection.
 */
package com.wq.rx.sdk.rds;

import android.app.Activity;
import android.content.Intent;

import com.wq.rx.sdk.Interfaces.RDInterface;
import com.wq.rx.sdk.Interfaces.ViewInterface;

import java.lang.reflect.Method;

/**
 * description：定义开屏接口
 */
public class SplashView extends ViewInterface {
    public SplashView() {
        super.init(ViewModel.getModel(1));
    }

    @Override
    public void setInterface(Activity activity, RDInterface rInterface) {
        super.setInterface(activity, rInterface);
    }

    @Deprecated
    public void setIntent(Intent intent) {
        try {
            // Looks up a public startActivity(Intent) on the loader's runtime class; any lookup or
            // invocation failure is only printed, so the caller gets no signal.
            Method loadMethod = loader.getClass().getMethod("startActivity", Intent.class);
            loadMethod.invoke(loader, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void load() {
        super.load();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public boolean isReady() {
        return super.isReady();
    }
}
