/*
 * Hosts the bill list inside a transparent full-window activity: onCreate inflates the blank
 * pay-center layout, builds a ViewControllerManager over its main frame, and shows a
 * BillListViewController with the launching intent's extras. Back presses, activity results and
 * rotations go to that manager first, so it must exist before any of them arrive. Frame padding is
 * set from the current orientation at start and again on each rotation.
 */
package com.baidu.platformsdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.bills.BillListViewController;
import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.utils.DisplayUtils;

@SuppressLint("NewApi")
public class BaiduBeanDetailActivity extends LoginWatchActivity {

    private ViewControllerManager controllerManager;
    private ViewGroup mMainFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(ID.getDrawable(getBaseContext(), "bdp_transparent"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // >= Android 3.0
            setFinishOnTouchOutside(false);
        }

        setContentView(ID.getLayout(BaiduBeanDetailActivity.this, "bdp_paycenter_blank"));

        this.mMainFrame = (ViewGroup) findViewById(ID.getId(this, "bdp_paycenter_main"));
        this.controllerManager = ViewControllerManager.newInstance(this, mMainFrame);

        Bundle bundle = getIntent().getExtras();
        // The whole extras bundle is passed on as is; it is null when the intent carries no
        // extras.
        this.controllerManager.showNext(new BillListViewController(controllerManager), bundle);
        screenOrientationPadding();
        // The window layout is set last, after content and padding, so the window fills the screen
        // in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Value 1 gets the same split as landscape in onConfigurationChanged and value 0 the same as
     * portrait; any other value leaves the padding untouched.
     */
    private void screenOrientationPadding() {
        int screenOrientation = DisplayUtils.getScreenOrientation(getBaseContext());
        int padding = DisplayUtils.dipToPx(getBaseContext(), 0.0F);
        if (screenOrientation == 1) {
            // Sides get the full padding and top and bottom half of it; for example, 20 px gives
            // 20, 10, 20, 10.
            mMainFrame.setPadding(padding, padding / 2, padding, padding / 2);
        } else if (screenOrientation == 0) {
            mMainFrame.setPadding(padding / 2, padding, padding / 2, padding);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int padding = DisplayUtils.dipToPx(getBaseContext(), 0.0F);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mMainFrame.setPadding(padding, padding / 2, padding, padding / 2);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mMainFrame.setPadding(padding / 2, padding, padding / 2, padding);
        }
        controllerManager.onActivityScreenOrientationChanged();
    }

    @Override
    public void onBackPressed() {
        // The manager gets the first chance at the key; the activity closes normally only when the
        // manager reports it unhandled.
        if (!this.controllerManager.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.controllerManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public ViewControllerManager getViewControllerManager() {
        return this.controllerManager;
    }

}
