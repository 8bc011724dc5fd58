/*
 * Runs the guest-account upgrade flow as a dialog-sized activity. onCreate first stores a cancel
 * result, then inflates a blank layout, sizes the window for the current orientation, and builds a
 * ViewControllerManager plus an AccountUpgradeViewController for the upgrade type read from the
 * intent. Type 0 goes straight to the pre-check action; any other value shows a guide dialog, with
 * its hint text and enter-game flag set for types 1 to 3. The dialog's buttons either record
 * analytics and hand a -5002 result to the upgrade controller, or start the pre-check, which
 * pushes that controller onto the manager. Back presses, activity results and configuration
 * changes reach the manager before the activity's own handling.
 */
package com.baidu.platformsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.platformsdk.account.AccountUpgradeViewController;
import com.baidu.platformsdk.action.ActionHelper;
import com.baidu.platformsdk.action.ActionTask;
import com.baidu.platformsdk.analytics.BiRecorder;
import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.utils.ConfigStore;
import com.baidu.platformsdk.utils.DisplayUtils;
import com.baidu.platformsdk.utils.ScreenUtils;
import com.baidu.platformsdk.utils.ToastUtils;
import com.baidu.platformsdk.widget.VisitorBindGuideDialog;

import java.util.Hashtable;

@SuppressLint("NewApi")
public class VisitorBindActivity extends BaseActivity {
    /**
     * Callback for a single activity result; onActivityResult clears it after its first call, so
     * it must be set again for each result wanted.
     */
    public static interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private ViewControllerManager controllerManager;
    private AccountUpgradeViewController accountUpgradeViewController;
    private OnActivityResultListener onActivityResultListener;

    /**
     * Overwritten in onCreate from the UPGRADE_TYPE extra, so this default is not used once
     * onCreate runs.
     */
    private int upgrade_type = 1;
    /**
     * Hint shown in the guide dialog; stays null for upgrade types other than 1, 2 and 3.
     */
    private String content;
    /**
     * True only for type 1; passed to the dialog together with the upgrade listener.
     */
    private boolean show_enter_game = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before anything else so that finishing without a later setResult returns the -2001
        // cancel code to the caller.
        setCancelResult();

        // setFinishOnTouchOutside is only called from Honeycomb on; outside touches then do not
        // close the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        }

        View rootView = LayoutInflater.from(this).inflate(ID.getLayout(this, "bdp_blank"), null);
        setContentView(rootView);
        setOrientation(getResources().getConfiguration());
        controllerManager = ViewControllerManager.newInstance(this, (ViewGroup) rootView);
        // The intent must carry an Integer UPGRADE_TYPE extra, because the cast and unboxing fail
        // without one.
        upgrade_type = (Integer) getIntent().getExtras().get("UPGRADE_TYPE");
        // Built after the manager because the controller takes it in its constructor.
        accountUpgradeViewController = new AccountUpgradeViewController(controllerManager, upgrade_type);

        showUpgradeGuideDialog();
    }

    /**
     * ActionHelper runs the task with the controller's context: its execute step shows the upgrade
     * controller through showNext, while onPreActionFail shows the failure message as a toast and
     * hides the controller's loading animation.
     */
    private void startUpgradeFlow() {
        //用户升级前先进行前置条件检查
        ActionTask preCheckTask = new ActionTask(accountUpgradeViewController.getContext()) {
            @Override
            protected void onPreActionFail(Context context, int code, String msg) {
                ToastUtils.show(context, msg);
                accountUpgradeViewController.loadStatusHide();//隐藏加载动画
            }

            @Override
            protected void execute(Context mContext) {
                controllerManager.showNext(accountUpgradeViewController, null);
            }

        };
        ActionHelper.executeAction(accountUpgradeViewController.getContext(), preCheckTask);
    }


    /**
     * Picks the hint text for the upgrade type, then builds the guide dialog and wires its three
     * buttons, each of which records a click action in both BiRecorder and ConfigStore before
     * acting.
     */
    private void showUpgradeGuideDialog() {
        switch (upgrade_type) {
            case 1:
                String name = getString(ID.getString(this, "bdp_account_upgrade_login_hint"));
                content = name;
                show_enter_game = true;
                break;
            case 2:
                content = getString(ID.getString(this, "bdp_account_upgrade_float_hint"));
                show_enter_game = false;
                break;
            case 3:
                content = getString(ID.getString(this, "bdp_account_upgrade_pay_hint"));
                show_enter_game = false;
                break;
            // Type 0 starts the upgrade directly and returns before any dialog is built.
            case 0:
                startUpgradeFlow();
                return;
        }

        // A dialog is only shown while the activity is not finishing.
        if (!isFinishing()) {
            BDPlatformUser user = BDPlatformSDKHolder.getInstance().getLoginUserInternal(this);
            final VisitorBindGuideDialog dialog = new VisitorBindGuideDialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContent(user.getBaiduAccountName(), content);
            // The enter-game button dismisses the dialog and gives the controller code -5002 with
            // the passport login text.
            dialog.setEnterGameListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Hashtable<String, String> info = new Hashtable<String, String>();
                    info.put("actionname", "tips_guest_up_continue_click");
                    BiRecorder.record("sdkvdetail", info);
                    ConfigStore.getInstance(VisitorBindActivity.this).record("tips_guest_up_continue_click");
                    dialog.dismiss();
                    accountUpgradeViewController.setFinishActivityCallbackResult(
                            -5002,
                            getString(ID.getString(VisitorBindActivity.this, "bdp_passport_login")),
                            null
                    );
                }
            });
            // The upgrade button starts the pre-check before it dismisses the dialog.
            dialog.setUpgradeListener(show_enter_game, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Hashtable<String, String> info = new Hashtable<String, String>();
                    info.put("actionname", "tips_guest_up_guest_click");
                    BiRecorder.record("sdkvdetail", info);
                    ConfigStore.getInstance(VisitorBindActivity.this).record("tips_guest_up_guest_click");
                    startUpgradeFlow();
                    dialog.dismiss();
                }
            });
            // The close button ends the same way as enter-game, code -5002 with the login text,
            // and differs only in the action name it records.
            dialog.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Hashtable<String, String> info = new Hashtable<String, String>();
                    info.put("actionname", "tips_guest_up_off");
                    BiRecorder.record("sdkvdetail", info);
                    ConfigStore.getInstance(VisitorBindActivity.this).record("tips_guest_up_off");
                    dialog.dismiss();
                    accountUpgradeViewController.setFinishActivityCallbackResult(
                            -5002,
                            getString(ID.getString(VisitorBindActivity.this, "bdp_passport_login")),
                            null
                    );
                }
            });
            dialog.show();
            // Records that the dialog was shown, under the action name tips_guest_up.
            Hashtable<String, String> info = new Hashtable<String, String>();
            info.put("actionname", "tips_guest_up");
            BiRecorder.record("sdkvdetail", info);
            ConfigStore.getInstance(this).record("tips_guest_up");
        }
    }

    /**
     * The outcome travels in the extras: the activity result itself is RESULT_OK while the extras
     * carry code -2001 and the cancel text.
     */
    private void setCancelResult() {
        Intent data = new Intent();
        data.putExtra("intent_key_callback_result_code", -2001);
        data.putExtra("intent_key_callback_result_desc", getString(ID.getString(this, "bdp_passport_visitor_bind_cancel")));
        setResult(Activity.RESULT_OK, data);
    }

    @Override
    public void onBackPressed() {
        // The manager gets the first chance at the back press; the default handling runs only when
        // it reports the press unhandled.
        boolean isHandled = controllerManager.onBackPressed();
        if (!isHandled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The manager always sees the result first; the listener is then called once and cleared.
        controllerManager.onActivityResult(requestCode, resultCode, data);

        if (onActivityResultListener != null) {
            onActivityResultListener.onActivityResult(requestCode, resultCode, data);
            onActivityResultListener = null;
        }
    }

    public void setOnActivityResultListener(OnActivityResultListener listener) {
        onActivityResultListener = listener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The window is resized for the new orientation before the manager is told about the
        // change.
        setOrientation(newConfig);
        controllerManager.onActivityScreenOrientationChanged();

    }

    /**
     * In landscape the width is the smaller of the screen width minus twice the landscape padding
     * and the available width: a 1920 px screen with 100 px padding gives 1720, so an available
     * width of 1800 yields 1720 and one of 1600 yields 1600. Portrait uses -1 (match parent).
     * Other orientations leave the window unchanged.
     */
    private void setOrientation(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();

            int screenWidth = DisplayUtils.getScreenWidth(this);
            int realScreenPaddingWidth = screenWidth
                    - getResources().getDimensionPixelSize(ID.getDimen(this, "bdp_account_activity_land_padding")) * 2;
            int availableWidth = ScreenUtils.getAvailableWidth(this);

            if(lp == null){
                // When the window has no attributes, new params are made with the padded width and
                // height -2 (wrap content); the available-width limit is not applied here.
                lp = new WindowManager.LayoutParams(realScreenPaddingWidth,-2);
            }else{
                if(availableWidth > realScreenPaddingWidth){
                    lp.width = realScreenPaddingWidth;
                }else{
                    lp.width = availableWidth;
                }
            }
            getWindow().setAttributes(lp);
        }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            if(lp == null){
                // Width -1 is match parent and height -2 is wrap content.
                lp = new WindowManager.LayoutParams(-1,-2);
            }else{
                lp.width = -1;
            }
            getWindow().setAttributes(lp);
        }
    }
}
