/*
 * Hosts a SapiWebView that opens one account page (login, SMS login, registration, forgotten
 * password, password change, or mobile bind or rebind), chosen by the int passed under the ACTION
 * extra. onCreate sets up the window and title, reads the action, creates and wires the web view,
 * then runs an ActionTask whose execute attaches the view and schedules the page load 100 ms later
 * on the main looper. Login outcomes go to the static SapiLoginResultListener set by show. Bind
 * outcomes are written as an activity result through setActivityCallbackResult. The authorization,
 * bind-conflict and password-change callbacks close the activity once they are handled.
 */
package com.baidu.platformsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.platformsdk.account.BDPlatformPassportContext;
import com.baidu.platformsdk.account.SapiLoginResultListener;
import com.baidu.platformsdk.account.coder.LoginUser;
import com.baidu.platformsdk.action.ActionTask;
import com.baidu.platformsdk.action.ActionHelper;
import com.baidu.gamesdk.impl.ID;
import com.baidu.gamesdk.impl.StringUtils;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.protocol.ProtocolHelper;
import com.baidu.platformsdk.utils.DisplayUtils;
import com.baidu.platformsdk.utils.WindowUtils;
import com.baidu.platformsdk.utils.ToastUtils;
import com.baidu.platformsdk.widget.LoadingDialog;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.result.GetUserInfoResult;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.utils.SapiUtils;
import com.baidu.sapi2.utils.enums.BindWidgetAction;

import java.util.Collections;

@SuppressLint("NewApi")
public class SapiWebActivityNew extends LoginWatchActivity implements View.OnClickListener {


    /**
     * Intent extra key for one of the ACTION_* codes below; initParams falls back to
     * ACTION_MODIFY_PWD when the extra is absent.
     */
    public final static String ACTION = "ACTION";
    /**
     * startLoad loads codes 3 to 6 without a session; codes 0 to 2 need the current user's BDUSS
     * and show the login page when it is missing.
     */
    public final static int ACTION_MODIFY_PWD = 0;
    public final static int ACTION_BIND_MOBIlE = 1;
    public final static int ACTION_REBIND_MOBIlE = 2;
    public final static int ACTION_FORGET_PWD = 3;
    public final static int ACTION_ACCOUNT_LOGIN = 4;
    public final static int ACTION_ACCOUNT_REGIST = 5;
    public final static int ACTION_ACCOUNT_SMS_LOGIN = 6;
    /**
     * Static, so it is shared by every instance. The three-argument show sets it and the
     * two-argument show clears it, so each launch reports only to its own caller.
     */
    private static SapiLoginResultListener mSapiLoginResultListener = null;
    private FrameLayout mTitleFrame;
    private FrameLayout mContentFrame;
    private ImageView mBackIv, mCloseIv;
    private TextView mTitleTv;
    protected LayoutInflater mInflater;
    private SapiWebView sapiWebView;
    /**
     * Read from the intent in initParams, then checked again inside the delayed load and the
     * page-finish callback.
     */
    private int action = ACTION_MODIFY_PWD;

    /**
     * Shown by initSapi before the ActionTask runs, and hidden on both its success and its failure
     * path.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(
                ID.getDrawable(getBaseContext(), "bdp_transparent"));
        setContentView(ID.getLayout(getBaseContext(),
                "bdp_paycenter_web_frame"));
        WindowUtils.setupWindow(this);
        mInflater = LayoutInflater.from(this);
        mTitleFrame = (FrameLayout) findViewById(ID.getId(this,
                "bdp_paycenter_title_frame"));
        // The title bar stays hidden, yet initTitle still fills it, so mTitleTv and the button
        // listeners exist for the setText calls in startLoad.
        mTitleFrame.setVisibility(View.GONE);
        loadingDialog = new LoadingDialog(this);
        // Must follow the mTitleFrame lookup above, because initTitle clears and refills that
        // frame.
        initTitle(1);
        initParams();
        // The web view must exist before initSapi, whose execute adds it to the content frame and
        // starts the load.
        initSapiWebView();
        initSapi();
    }

    private void initParams() {
        Intent intent = getIntent();
        action = intent.getIntExtra(ACTION, ACTION_MODIFY_PWD);
        // For mobile binding, a failure result (-4001) is set up front, so leaving early reports
        // failure; the finish and bind-conflict callbacks later overwrite it with 0.
        if (action == ACTION_BIND_MOBIlE) {
            setActivityCallbackResult(-4001, StringUtils.get(this, "bdp_fail"), null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilding the title replaces the inflated views, so the view fields and click listeners
        // are assigned again.
        initTitle(DisplayUtils.getScreenOrientation(getBaseContext()));
    }

    /**
     * Clears mTitleFrame before inflating, so repeated calls never stack title bars, then looks up
     * the back, close and title views and routes both buttons to onClick.
     */
    private void initTitle(int orientation) {
        int layoutId = ID.getLayout(this, "bdp_paycenter_title_web");
        mTitleFrame.removeAllViews();
        mTitleFrame.addView(mInflater.inflate(layoutId, null),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        mBackIv = (ImageView) findViewById(ID.getId(getBaseContext(), "bdp_paycenter_btn_back"));
        mCloseIv = (ImageView) findViewById(ID.getId(getBaseContext(), "bdp_paycenter_iv_close"));
        mTitleTv = (TextView) findViewById(ID.getId(getBaseContext(), "bdp_paycenter_tv_title"));

        mBackIv.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
    }

    /**
     * Adds the web view at full size to the content frame; the only call site is the ActionTask's
     * execute.
     */
    private void attachWebViewContent() {
        mContentFrame = (FrameLayout) findViewById(ID.getId(
                getBaseContext(), "bdp_paycenter_content_frame"));
        mContentFrame.addView(sapiWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Posts the page choice 100 ms later on the main thread. Login, registration, SMS login
     * (loadLogin(1)) and forgotten password load directly. The other actions pass the logged-in
     * user's BDUSS to the page as userName. Example: ACTION_BIND_MOBIlE with a BDUSS loads the
     * bind widget with conflict detection and the bind title; without one it loads the login page
     * but still shows the bind title.
     */
    private void startLoad() {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (action == ACTION_ACCOUNT_LOGIN) {
                    sapiWebView.loadLogin();
                } else if (action == ACTION_ACCOUNT_REGIST) {
                    sapiWebView.loadRegist();
                } else if (action == ACTION_ACCOUNT_SMS_LOGIN) {
                    sapiWebView.loadLogin(1);
                } else if (action == ACTION_FORGET_PWD) {
                    sapiWebView.loadForgetPwd();
                    mTitleTv.setText(StringUtils.get(SapiWebActivityNew.this, "bdp_account_login_find_pass"));
                } else {
                    LoginUser loginUser = BDPlatformPassportContext.getInstance().getLoginUser();
                    if (loginUser != null && !TextUtils.isEmpty(loginUser.getBduss())) {
                        String userName = loginUser.getBduss();
                        switch (action) {
                            case ACTION_MODIFY_PWD:
                                sapiWebView.loadModifyPwd(userName);
                                mTitleTv.setText(StringUtils.get(SapiWebActivityNew.this, "bdp_account_pwd_modify_title"));
                                break;
                            case ACTION_BIND_MOBIlE:
                                sapiWebView.loadBindWidget(BindWidgetAction.BIND_MOBILE, userName, Collections.singletonList(SapiWebView.EXTRA_BIND_WIDGET_CONFLICT_DETECT));
                                mTitleTv.setText(BindWidgetAction.BIND_MOBILE.getName());
                                break;
                            case ACTION_REBIND_MOBIlE:
                                sapiWebView.loadBindWidget(BindWidgetAction.REBIND_MOBILE, userName, Collections.singletonList(SapiWebView.EXTRA_BIND_WIDGET_CONFLICT_DETECT));
                                mTitleTv.setText(BindWidgetAction.REBIND_MOBILE.getName());
                                break;
                            // Any code other than 0 to 6 lands here: nothing is loaded and the
                            // title is emptied.
                            default:
                                mTitleTv.setText("");
                                break;
                        }
                    } else {
                        // No usable session, so the login page is shown instead while the title
                        // still names the requested action.
                        sapiWebView.loadLogin();
                        if (action == ACTION_MODIFY_PWD) {
                            mTitleTv.setText(StringUtils.get(SapiWebActivityNew.this, "bdp_account_pwd_modify_title"));
                        }
                        if (action == ACTION_BIND_MOBIlE) {
                            mTitleTv.setText(BindWidgetAction.BIND_MOBILE.getName());
                        }
                        if (action == ACTION_REBIND_MOBIlE) {
                            mTitleTv.setText(BindWidgetAction.REBIND_MOBILE.getName());
                        }
                    }
                }
            }
        }, 100);
    }

    /**
     * ActionHelper.executeAction runs the task. On success, execute attaches the view and
     * schedules the page; on a precondition failure, onPreActionFail toasts the error message
     * instead. The loading dialog is hidden on either path.
     */
    private void initSapi() {
        ActionTask initSapi = new ActionTask(this) {
            @Override
            protected void onPreActionFail(Context callbackContext, int errorCode, String errorMsg) {
                ToastUtils.show(callbackContext, errorMsg);
                loadingDialog.loadStatusHide();
            }

            @Override
            protected void execute(Context callbackContext) {
                attachWebViewContent();
                startLoad();
                loadingDialog.loadStatusHide();
            }
        };
        // Shown before executeAction so the dialog covers the time until execute or
        // onPreActionFail runs.
        loadingDialog.loadStatusShow(null);
        ActionHelper.executeAction(this, initSapi);
    }

    /**
     * Reports a login to the static listener, if one is set: success sends code 0 with an empty
     * message, failure sends -1001 with the page's message. Both then close the activity without
     * setting an activity result.
     */
    private AuthorizationListener authorizationListener = new AuthorizationListener() {

        @Override
        public void onSuccess() {
            SapiAccountManager.getInstance().getSession();
            if (mSapiLoginResultListener != null) {
                mSapiLoginResultListener.onCallback(0, "", null);
            }
            finish();
        }

        @Override
        public void onFailed(int resultCode, String message) {
            if (mSapiLoginResultListener != null) {
                mSapiLoginResultListener.onCallback(-1001, message, null);
            }
            finish();
        }

        @Override
        public boolean onForgetPwd() {
            return true;
        }
    };

    /**
     * Creates the web view with a 2 dp horizontal progress bar and wires all its callbacks. A back
     * request from the page goes through goBack, which steps back in the page history or closes
     * the activity when there is none.
     */
    private void initSapiWebView() {
        sapiWebView = new SapiWebView(this);
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SapiUtils.dip2px(this, 2), 0, 0);
        progressBar.setLayoutParams(layoutParams);
        sapiWebView.setProgressBar(progressBar);
        sapiWebView.setOnBackCallback(new SapiWebView.OnBackCallback() {
            @Override
            public void onBack() {
                goBack();
            }
        });
        sapiWebView.setAuthorizationListener(authorizationListener);
        sapiWebView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            @Override
            public void onFinish() {
                // For mobile binding, the page finishing triggers a user-info query with the
                // BDUSS, and the activity stays open while it runs. Without a BDUSS nothing
                // happens and the activity stays open. For every other action the activity simply
                // closes.
                if (action == ACTION_BIND_MOBIlE) {
                    final LoginUser loginUser = BDPlatformPassportContext.getInstance().getLoginUser();
                    if (loginUser != null && !TextUtils.isEmpty(loginUser.getBduss())) {
                        SapiAccountManager.getInstance().getAccountService().getUserInfo(new GetUserInfoCallback() {

                            // Each query gets its own dialog, shown in onStart and hidden in
                            // onFinish; it shadows the activity's loadingDialog field.
                            LoadingDialog loadingDialog = new LoadingDialog(SapiWebActivityNew.this);

                            @Override
                            public void onStart() {
                                loadingDialog.loadStatusShow(null);
                            }

                            @Override
                            public void onSuccess(GetUserInfoResult result) {
                                // A non-empty secureMobile marks the user as bound and replaces
                                // the earlier -4001 result with 0; an empty one keeps the failure
                                // result.
                                if (result != null && !TextUtils.isEmpty(result.secureMobile)) {
                                    loginUser.setMobileBound(true);
                                    setActivityCallbackResult(0, StringUtils.get(SapiWebActivityNew.this, "bdp_success"), null);
                                }
                                finish();
                            }

                            @Override
                            public void onFailure(GetUserInfoResult result) {

                            }

                            @Override
                            public void onBdussExpired(GetUserInfoResult result) {
                                // The session expired: the auto-login token is marked invalid at
                                // the current server time, login-state listeners are notified, the
                                // account manager logs out and the local login cache is cleared.
                                BDPlatformPassportContext.getInstance().setAutoLoginTokenInvalid(
                                        SapiWebActivityNew.this, loginUser.getAutoLoginToken(),
                                        ProtocolHelper.getServerTime());
                                BDPlatformPassportContext.getInstance().notifyLoginStateInvalid(SapiWebActivityNew.this, "baidu password modified.");
                                SapiAccountManager.getInstance().logout();
                                ActionHelper.clearLoginCache(SapiWebActivityNew.this);
                            }

                            @Override
                            public void onFinish() {
                                // Hides this query's dialog and closes the activity.
                                loadingDialog.loadStatusHide();
                                finish();
                            }
                        }, loginUser.getBduss());
                    }
                } else {
                    finish();
                }
            }
        });
        sapiWebView.setBindWidgetCallback(new SapiWebView.BindWidgetCallback() {
            @Override
            public void onPhoneNumberExist(String field) {
                // When the page reports an existing phone number (the conflict detection requested
                // in startLoad), that number is stored as the preset number in the account
                // configuration and the bind is reported as success.
                SapiAccountManager.getInstance().getSapiConfiguration().presetPhoneNumber = field;
                setActivityCallbackResult(0, StringUtils.get(SapiWebActivityNew.this, "bdp_success"), null);
                finish();
            }
        });
        sapiWebView.setChangePwdCallback(new SapiWebView.ChangePwdCallback() {
            @Override
            public void onSuccess() {
                // 修改密码成功
                ToastUtils.show(SapiWebActivityNew.this, StringUtils.get(SapiWebActivityNew.this,
                        "bdp_account_pwd_modify_pass_success"));
                // After a password change, logout is requested first. Only inside its callback,
                // whatever the code, is the login state invalidated, the account manager logged
                // out, the cache cleared and the activity closed.
                ActionHelper.logout(SapiWebActivityNew.this, new ICallback<Void>() {
                    @Override
                    public void onCallback(int code, String msg, Void extra) {
                        BDPlatformPassportContext.getInstance().notifyLoginStateInvalid(SapiWebActivityNew.this, "baidu password modified.");
                        SapiAccountManager.getInstance().logout();
                        ActionHelper.clearLoginCache(SapiWebActivityNew.this);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back and close buttons behave the same way: step back in the web history when
        // possible, otherwise close.
        if (sapiWebView != null && sapiWebView.canGoBack()) {
            sapiWebView.goBack();
        } else {
            finish();
        }
    }

    private void goBack() {
        if (sapiWebView.canGoBack()) {
            sapiWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public ViewControllerManager getViewControllerManager() {
        return null;
    }

    public static void show(final Context context, final int action,
                            final SapiLoginResultListener listener) {
        Intent intent = new Intent(context,
                SapiWebActivityNew.class);
        intent.putExtra(ACTION, action);
        context.startActivity(intent);
        // The listener is stored after startActivity and stays until the next show replaces it.
        mSapiLoginResultListener = listener;
    }

    public static void show(final Context context, final int action) {
        Intent intent = new Intent(context,
                SapiWebActivityNew.class);
        intent.putExtra(ACTION, action);
        context.startActivity(intent);
        mSapiLoginResultListener = null;
    }

    /**
     * Puts the code, description and optional Parcelable under fixed keys, and always uses
     * RESULT_OK, so callers must read the code extra to tell success from failure. A later call
     * replaces the earlier result; bind actions set -4001 first and 0 on success.
     */
    public final <T extends Parcelable> void setActivityCallbackResult(int resultCode, String desc, T extradata) {
        Intent data = new Intent();
        data.putExtra("intent_key_callback_result_code", resultCode);
        data.putExtra("intent_key_callback_result_desc", desc);
        data.putExtra("intent_key_callback_extradata", extradata);
        setResult(RESULT_OK, data);
    }
}
