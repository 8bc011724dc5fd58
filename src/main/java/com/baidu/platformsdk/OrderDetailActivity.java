/*
 * Shows one order's details in a transparent-backed activity whose layout holds a single frame. A
 * ViewControllerManager draws into that frame and opens a BillDetailController with the launching
 * intent's extras. Back presses, activity results and orientation changes are all passed to the
 * manager, so onCreate creates it before anything else uses it. The frame's padding is set once
 * from the orientation at start and again on each configuration change.
 */
package com.baidu.platformsdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.bills.BillDetailController;
import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.utils.DisplayUtils;

/**
 * 查看订单详情页面
 */
@SuppressLint("NewApi")
public class OrderDetailActivity extends LoginWatchActivity {

    /**
     * Frame found in the blank layout; the manager draws into it, and both padding paths change
     * only this view.
     */
    private ViewGroup mMainFrame;

    private ViewControllerManager controllerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawableResource(ID.getDrawable(getBaseContext(), "bdp_transparent"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Stops touches outside the window from closing the screen; the call exists only from
            // API 11, hence the version check.
            setFinishOnTouchOutside(false);
        }
        setContentView(ID.getLayout(this, "bdp_paycenter_blank"));
        mMainFrame = (ViewGroup) findViewById(ID.getId(this, "bdp_paycenter_main"));
        // The later callbacks use the manager without a null check, so it must exist before they
        // run; getExtras returns null when the intent carries no extras, and that null becomes the
        // detail controller's arguments.
        controllerManager = ViewControllerManager.newInstance(this, mMainFrame);
        Bundle arguments = getIntent().getExtras();
        controllerManager.showNext(new BillDetailController(controllerManager), arguments);
        screenOrientationPadding();
        // Forces the window to fill the screen in both directions.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * In portrait the sides get the full padding and the top and bottom half of it; when the
     * helper returns 0 the split is reversed; any other value leaves the padding unchanged.
     */
    private void screenOrientationPadding() {
        int orientation = DisplayUtils.getScreenOrientation(getBaseContext());
        int paddingRight = DisplayUtils.dipToPx(getBaseContext(), 0.0F);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mMainFrame.setPadding(paddingRight, paddingRight / 2, paddingRight, paddingRight / 2);
        } else if (orientation == 0) {
            mMainFrame.setPadding(paddingRight / 2, paddingRight, paddingRight / 2, paddingRight);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape gives full sides and half top and bottom, portrait the reverse, and other
        // orientations keep the old padding; the manager is told of the change after the padding
        // is set.
        int paddingRight = DisplayUtils.dipToPx(getBaseContext(), 0.0F);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mMainFrame.setPadding(paddingRight, paddingRight / 2, paddingRight, paddingRight / 2);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mMainFrame.setPadding(paddingRight / 2, paddingRight, paddingRight / 2, paddingRight);
        }
        controllerManager.onActivityScreenOrientationChanged();
    }

    @Override
    public void onBackPressed() {
        // The manager gets the key first; only when it returns false does the default handling run
        // and close the activity.
        if (!controllerManager.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the manager; super is not called.
        controllerManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public ViewControllerManager getViewControllerManager() {
        // Returns this screen's manager, which is null until onCreate has run.
        return controllerManager;
    }

}
