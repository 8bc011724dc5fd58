/*
 * Hosts a ViewControllerManager-driven screen in a transparent activity that fills the window and,
 * from API 11 on, is not dismissed by touches outside it. onCreate creates the manager on the main
 * frame, then pads the frame by orientation and sizes the window. onConfigurationChanged repeats
 * the padding and sizing and then tells the manager. Back presses go to the manager first.
 */
package com.baidu.platformsdk;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.utils.DisplayUtils;

public class TaskActivity extends LoginWatchActivity {

    private ViewGroup mMainFrame;

    private ViewControllerManager controllerManager;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setFinishOnTouchOutside exists only from API 11, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        }
        setContentView(ID.getLayout(this, "bdp_paycenter_blank"));

        mMainFrame = (ViewGroup) findViewById(ID.getId(this, "bdp_paycenter_main"));

        controllerManager = ViewControllerManager.newInstance(this, mMainFrame);

        screenOrientationPadding();
        // Runs after screenOrientationPadding, so this MATCH_PARENT layout replaces the measured
        // size set there.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(ID.getDrawable(getBaseContext(), "bdp_transparent"));
    }

    /**
     * Orientation value 1 gets full horizontal and half vertical padding, value 0 the reverse, and
     * any other value leaves the padding as it is. The window is then sized to the measured window
     * width and height.
     */
    private void screenOrientationPadding() {
        int orientation = DisplayUtils.getScreenOrientation(getBaseContext());
        int basepadding = DisplayUtils.dipToPx(getBaseContext(),
                0);
        int width = DisplayUtils.getWindowWidth(this);
        int height = DisplayUtils.getWindowHeight(this);
        if (orientation == 1) {
            mMainFrame.setPadding(basepadding, basepadding / 2, basepadding,
                    basepadding / 2);
        } else if (orientation == 0) {
            mMainFrame.setPadding(basepadding / 2, basepadding, basepadding / 2,
                    basepadding);
        }
        getWindow().setLayout(width, height);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int basepadding = DisplayUtils.dipToPx(getBaseContext(),
                0);
        // Same padding split as screenOrientationPadding, but keyed on the Configuration
        // orientation constants.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mMainFrame.setPadding(basepadding, basepadding / 2, basepadding,
                    basepadding / 2);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mMainFrame.setPadding(basepadding / 2, basepadding, basepadding / 2,
                    basepadding);
        }
        int width = DisplayUtils.getWindowWidth(this);
        int height = DisplayUtils.getWindowHeight(this);
        getWindow().setLayout(width, height);
        // The manager is told last, after the frame padding and the window size are updated.
        controllerManager.onActivityScreenOrientationChanged();
    }

    @Override
    public void onBackPressed() {
        // Only when no controller consumes the press does the activity's default back handling
        // run.
        if (!controllerManager.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public ViewControllerManager getViewControllerManager() {
        return controllerManager;
    }
}
