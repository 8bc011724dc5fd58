/*
 * Hosts two child controllers, one for portrait and one for landscape, inside a single
 * FrameLayout, and forwards lifecycle calls to whichever child is showing. onCreateView returns
 * the empty container. onInitView checks the screen orientation and builds the matching child
 * through the subclass hooks. After that, currentWrapper names the active child, and onResume,
 * onPause, onBackPressed, startRefresh and onPartOperation all route through it. Because
 * currentWrapper is read without a null check in onResume, startRefresh and onPartOperation,
 * onInitView must run before any of them.
 */
package com.baidu.platformsdk.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.platformsdk.utils.DisplayUtils;

public class OrientationDispatcherViewController extends ViewController {

    /**
     * Pairs one child controller with the view it created, so the view can be swapped in and out
     * of contentContainer together with its controller.
     */
    static class OrientaionViewControllerWrapper {
        public View view;
        public OrientationViewController controller;
    };

    private OrientaionViewControllerWrapper portraitWrapper; // 竖屏时候的viewController
    private OrientaionViewControllerWrapper landscapeWrapper; // 横屏时候的viewController
    private OrientaionViewControllerWrapper currentWrapper; // 当前正在显示的viewController
    private FrameLayout contentContainer; // 作为承载Controller的container

    public OrientationDispatcherViewController(ViewControllerManager vcmanager) {
        super(vcmanager);
    }

    /**
     * The container starts empty. A child view is added only once onInitView picks an orientation.
     */
    @Override
    protected View onCreateView(Activity activity) {
        this.contentContainer = new FrameLayout(activity);
        return contentContainer;
    }

    /**
     * The hook result is used without a null check, so any subclass reaching this path must return
     * a non-null controller from onCreateLandscapeViewController.
     */
    private void addLandscapeController(ViewControllerManager manager) {
        OrientationViewController controller = onCreateLandscapeViewController(manager);
        View landscapeView = controller.onCreateView(getActivity());// 横屏时候的view
        landscapeWrapper = new OrientaionViewControllerWrapper();
        landscapeWrapper.controller = controller;
        landscapeWrapper.view = landscapeView;
        // Removing all views first leaves exactly one child view in the container. currentWrapper
        // is set before the child's onInitView, so the child already counts as current while it
        // initializes.
        contentContainer.removeAllViews();
        contentContainer.addView(landscapeView);// 将横屏的view添加到contentContainer
        currentWrapper = landscapeWrapper;
        controller.onInitView(getActivity(), landscapeView);
    }

    /**
     * Same steps as addLandscapeController but for the portrait child.
     * onCreatePortraitViewController must also return non-null here.
     */
    private void addPortraitController(ViewControllerManager manager) {
        OrientationViewController controller = onCreatePortraitViewController(manager);
        View portraitView = controller.onCreateView(getActivity());// 竖屏时候的view
        portraitWrapper = new OrientaionViewControllerWrapper();
        portraitWrapper.controller = controller;
        portraitWrapper.view = portraitView;
        contentContainer.removeAllViews();
        contentContainer.addView(portraitView);// 将竖屏的view添加到contentContainer
        currentWrapper = portraitWrapper;
        controller.onInitView(getActivity(), portraitView);
    }

    protected OrientationViewController onCreateLandscapeViewController(ViewControllerManager manager) {
        return null;
    }

    protected OrientationViewController onCreatePortraitViewController(ViewControllerManager manager) {
        return null;
    }

    @Override
    protected void onInitView(Activity activity, View view) {

        // Portrait is chosen only when DisplayUtils reports 0. Every other value builds the
        // landscape child.
        int screenOrientation = DisplayUtils.getScreenOrientation(activity);
        if (screenOrientation == 0) {
            addPortraitController(getViewControllerManager());
        } else {
            addLandscapeController(getViewControllerManager());
        }
    }

    @Override
    protected void onActivityResult(int resultCode, Intent intent) {
    }

    @Override
    protected void onResume(boolean isInit, Bundle bundle) {
        // The child's onResume receives null instead of the dispatcher's bundle. The bundle stays
        // available through the dispatcher's getBundle.
        if (isInit) {
            currentWrapper.controller.onResume(true, null);// 首次Resume
        } else {
            currentWrapper.controller.onResume(false, null);
        }
    }

    @Override
    protected void onScreenOrientationChanged() {
    }

    /**
     * If a non-current child exists, it receives the data first, then the current child receives
     * it, so both stay in sync. With only one child built, only that child is called.
     */
    protected final <T> void startRefresh(T data) {
        if (currentWrapper != portraitWrapper && portraitWrapper != null) {
            portraitWrapper.controller.onLoadData(data);
        } else if (currentWrapper != landscapeWrapper && landscapeWrapper != null) {
            landscapeWrapper.controller.onLoadData(data);
        }
        currentWrapper.controller.onLoadData(data);
    }

    /**
     * The non-current child, if any, gets onPartOperationUnCurrShowViewCtrl and the shown child
     * gets onPartOperation, so each can react according to whether it is visible.
     */
    protected final void onPartOperation(int resultCode) {
        if (currentWrapper != portraitWrapper && portraitWrapper != null) {
            portraitWrapper.controller.onPartOperationUnCurrShowViewCtrl(resultCode);
        } else if (currentWrapper != landscapeWrapper && landscapeWrapper != null) {
            landscapeWrapper.controller.onPartOperationUnCurrShowViewCtrl(resultCode);
        }
        currentWrapper.controller.onPartOperation(resultCode);
    }

    @Override
    protected void onPause() {
        // Guarded because onPause can reach a dispatcher whose children have not been built yet.
        if (currentWrapper != null) {
            currentWrapper.controller.onPause();
        }
    }

    /**
     * Both children are destroyed and their wrappers dropped, so each one's callbacks and
     * receivers are released by ViewController.onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (portraitWrapper != null) {
            portraitWrapper.controller.onDestroy();
            portraitWrapper = null;
        }

        if (landscapeWrapper != null) {
            landscapeWrapper.controller.onDestroy();
            landscapeWrapper = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back presses go to the shown child. The base behaviour is used only when no child
        // exists.
        if (currentWrapper != null) {
            return currentWrapper.controller.onBackPressed();
        }
        return super.onBackPressed();
    }
}
