/*
 * A child screen built and owned by an OrientationDispatcherViewController instead of by the
 * manager's stack. Starting activities and the go-back check are forwarded to the dispatcher. The
 * empty hooks are for subclasses and are called by the dispatcher.
 */
package com.baidu.platformsdk.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class OrientationViewController extends ViewController {

    /**
     * 对应的Dispatcher
     */
    private OrientationDispatcherViewController dispatcher;

    public OrientationViewController(ViewControllerManager vcmanager,
            OrientationDispatcherViewController dispatcher) {
        super(vcmanager);
        this.dispatcher = dispatcher;
    }

    /**
     * Forwarding sets the pending request code on the dispatcher, which is the controller held on
     * the manager's stack and so the one matched when results are dispatched.
     */
    @Override
    public void startActivityForResultFromController(Intent intent) {
        dispatcher.startActivityForResultFromController(intent);
    }

    @Override
    protected View onCreateView(Activity activity) {
        return super.onCreateView(activity);
    }

    @Override
    protected void onInitView(Activity activity, View view) {
    }

    @Override
    protected final void onActivityResult(int resultCode, Intent intent) {
    }

    /**
     * The child's own flag is set only by ViewControllerManager.pushController, which the
     * dispatcher does not use for it, so the dispatcher's flag is the one that reflects the real
     * stack.
     */
    @Override
    protected boolean canGoBack() {
        return dispatcher.canGoBack();
    }

    /**
     * 退出旧的屏幕方向时的回调，子类可重写此方法
     */
    protected void onExitOldScreenOrientation() {
    }

    /**
     * 进入新的屏幕方向时的回调，子类可重写此方法
     */
    protected void onEnterNewScreenOrientation() {
    };

    protected final void onScreenChange(View portraitScreen, int screenOrientation,
            int currentScereenOrientation) {

    }

    @Override
    protected void onResume(boolean isInit, Bundle from) {
        super.onResume(isInit, from);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * Called by the dispatcher's startRefresh on both built children, the hidden one first.
     */
    protected <T> void onLoadData(T data) {
    }

    /**
     * Called by the dispatcher's onPartOperation only on the child that is currently shown.
     */
    protected void onPartOperation(int resultCode) {

    }

    /**
     * Called by the dispatcher's onPartOperation only on the child that is built but not shown.
     */
    protected void onPartOperationUnCurrShowViewCtrl(int resultCode) {

    }
}
