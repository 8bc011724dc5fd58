/*
 * Banner wrapper: the constructor hands ViewModel's decoded name for key 3 to ViewInterface.init,
 * and every other method forwards unchanged to ViewInterface.
 */
package com.wq.rx.sdk.rds;

import android.app.Activity;

import com.wq.rx.sdk.Interfaces.RDInterface;
import com.wq.rx.sdk.Interfaces.ViewInterface;

/**
 * description：定义Banner接口
 */
public class BannerView extends ViewInterface {
    /**
     * init runs in the constructor, so the model is already set before any setInterface, load,
     * show or isReady call.
     */
    public BannerView() {
        super.init(ViewModel.getModel(3));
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
