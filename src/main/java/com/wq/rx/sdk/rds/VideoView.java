/*
 * Wrapper that passes key 4 to ViewModel.getModel for init; isReady, load, show and setInterface
 * only forward to ViewInterface.
 */
package com.wq.rx.sdk.rds;

import android.app.Activity;

import com.wq.rx.sdk.Interfaces.RDInterface;
import com.wq.rx.sdk.Interfaces.ViewInterface;

/**
 * description：定义视频接口
 */
public class VideoView extends ViewInterface {
    /**
     * init runs at construction, so the model is fixed before any other method here is called.
     */
    public VideoView() {
        super.init(ViewModel.getModel(4));
    }

    @Override
    public boolean isReady() {
        return super.isReady();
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
    public void setInterface(Activity activity, RDInterface rInterface) {
        super.setInterface(activity, rInterface);
    }
}
