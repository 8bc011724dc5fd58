/*
 * Runs the phone-binding flow in a dialog-sized activity: onCreate stores a failure result up
 * front, sizes the blank root and the window, then picks the first screen from the BindPhoneUser
 * in the intent. A ViewControllerManager built over the root owns the screens, and back presses,
 * activity results and rotations are routed to it. Unless a later step overwrites the stored
 * result, any close returns -4001 to the caller.
 */
package com.baidu.platformsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;

import com.baidu.platformsdk.account.BindPhoneCheckMailViewController;
import com.baidu.platformsdk.account.BindPhoneCheckPhoneViewController;
import com.baidu.platformsdk.account.BindPhoneUser;
import com.baidu.platformsdk.account.BindPhoneViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.utils.ScreenUtils;

@SuppressLint("NewApi")
public class BindPhoneActivity extends LoginWatchActivity {
    /**
     * Intent extra key for the Parcelable BindPhoneUser; without it the activity finishes at once.
     */
    public static final String BUNDLE_KEY_USER = "bundle_key_user";

    private ViewControllerManager controllerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs before any UI is built, so every exit path, including a missing user, returns
        // a failure code instead of no result at all.
        setDefaultResult();

        // 解决点击外部框体后activity被销毁问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // >= Android 3.0
            setFinishOnTouchOutside(false);
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View blank = inflater.inflate(ID.getLayout(this, "bdp_blank"), null);
        // Inflated with no parent, the view usually has no layout params, so new ones are built;
        // either way the width is the content width and the height wraps.
        ViewGroup.LayoutParams blankLayoutParams = blank.getLayoutParams();
        if(blankLayoutParams == null){
            blankLayoutParams = new ViewGroup.LayoutParams(ScreenUtils.getContentWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT);
        }else{
            blankLayoutParams.width = ScreenUtils.getContentWidth(this);
        }
        setContentView(blank, blankLayoutParams);

        // 宽度问题
        setOrientation(getResources().getConfiguration());

        this.controllerManager = ViewControllerManager.newInstance(this, (ViewGroup) blank);

        // With a null user there is nothing to bind, so the manager finishes the activity and the
        // default -4001 result is delivered.
        BindPhoneUser user = getIntent().getParcelableExtra(BUNDLE_KEY_USER);
        if (user == null) {
            this.controllerManager.finishActivity();
        } else {
            Bundle bundle = getIntent().getExtras();
            // A user who already has a phone number is sent to confirm it; otherwise the mail
            // check or the plain bind screen is chosen below.
            if (user.isHasPhoneNum()) {
                this.controllerManager.showNext(new BindPhoneCheckPhoneViewController(this.controllerManager), bundle);
            } else {
                if(user.is91User() && user.isBind91PasswordProtectEmail()) {//91用户且已绑定密保邮箱
                    this.controllerManager.showNext(new BindPhoneCheckMailViewController(this.controllerManager), bundle);
                } else {
                    this.controllerManager.showNext(new BindPhoneViewController(this.controllerManager), bundle);
                }
            }
        }
    }


    /**
     * Only landscape and portrait are handled; other orientation values leave the window as it is.
     */
    private void setOrientation(Configuration configuration){
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LayoutParams lp = getWindow().getAttributes();
            // The landscape width is the long side less a margin on each side, capped by the short
            // side: a 1920 by 1080 screen with 100 px margins gives 1720, so the window takes
            // 1080. When there are no window attributes, the uncapped width is used.
            int width = ScreenUtils.getLongSide(this) - 2 * getResources().getDimensionPixelSize(ID.getDimen(this, "bdp_account_activity_land_padding"));
            int shortside = ScreenUtils.getShortSide(this);
            if(lp == null){
                lp = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
            }else{
                if(shortside > width){
                    lp.width = width;
                }else{
                    lp.width = shortside;
                }
            }
            getWindow().setAttributes(lp);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LayoutParams lp = getWindow().getAttributes();
            if(lp == null){
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }else{
                // Portrait lets the window span the screen width; the height stays as the existing
                // attributes have it.
                lp.width = LayoutParams.MATCH_PARENT;
            }
            getWindow().setAttributes(lp);
        }
    }

    private void setDefaultResult() {
        Intent intent = new Intent();
        // -4001 with the localized failure text is the default failure this activity reports
        // through CallbackInvoker's keys.
        intent.putExtra(CallbackInvoker.INTENT_KEY_CALLBACK_RESULT_CODE, -4001);
        intent.putExtra(CallbackInvoker.INTENT_KEY_CALLBACK_RESULT_DESC, getString(ID.getString(this, "bdp_fail")));
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        if (!this.controllerManager.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.controllerManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation only notifies the manager; the window width set in onCreate is not recomputed
        // here.
        this.controllerManager.onActivityScreenOrientationChanged();
    }

    @Override
    public ViewControllerManager getViewControllerManager() {
        return this.controllerManager;
    }

}
