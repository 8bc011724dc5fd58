/*
 * Wrapper that passes key 2 to ViewModel.getModel and gives the decoded name to init;
 * setInterface, load, show and isReady only forward to ViewInterface.
 */
package com.wq.rx.sdk.rds;

import android.app.Activity;

import com.wq.rx.sdk.Interfaces.RDInterface;
import com.wq.rx.sdk.Interfaces.ViewInterface;

/**
 * description：定义插屏接口
 */
public class InterView extends ViewInterface {
    /**
     * Only the key differs from the banner wrapper; a different key selects a different decoded
     * model string.
     */
    public InterView() {
        super.init(ViewModel.getModel(2));
    }

    @Override
    public void setInterface(Activity activity, RDInterface rInterface) {
        super.setInterface(activity, rInterface);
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
