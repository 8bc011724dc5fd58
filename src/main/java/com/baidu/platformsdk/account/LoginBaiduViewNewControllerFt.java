/*
 * Manual login screen offering Baidu account login or guest play. The Baidu path opens the
 * passport web page and, when it returns 0 with a live session, logs in to the platform with the
 * session's BDUSS; the guest path logs in directly. Both feed the shared loginCallback, which
 * hides the loading indicator and completes login or toasts the error.
 */
package com.baidu.platformsdk.account;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.SapiWebActivityNew;
import com.baidu.platformsdk.account.coder.LoginUser;
import com.baidu.platformsdk.action.ActionHelper;
import com.baidu.platformsdk.analytics.AccountTag;
import com.baidu.platformsdk.analytics.AnalyticsRecord;
import com.baidu.platformsdk.analytics.TagRecorder;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.utils.ToastUtils;
import com.baidu.sapi2.SapiAccountManager;

/**
 * 手动登录页：百度账号登录（通行证页面）或游客快速进入
 */
public class LoginBaiduViewNewControllerFt extends ViewController implements View.OnClickListener {
    private View btnBaiduLogin;
    private View btnGuestLogin;
    private View imgClose;

    public LoginBaiduViewNewControllerFt(ViewControllerManager manager) {
        super(manager);
    }

    @Override
    protected View onCreateView(Activity activity) {
        return LayoutInflater.from(activity).inflate(ID.getLayout(activity, "bdp_view_controller_login_baidu"), null);
    }

    @Override
    protected void onInitView(Activity activity, View view) {
        // Views are looked up here rather than in onCreateView, so they are null until
        // initialization has run.
        btnBaiduLogin = view.findViewById(ID.getId(activity, "btn_baidu_login"));
        btnGuestLogin = view.findViewById(ID.getId(activity, "btn_guest_login"));
        imgClose = view.findViewById(ID.getId(activity, "imgClose"));
        btnBaiduLogin.setOnClickListener(this);
        btnGuestLogin.setOnClickListener(this);
        imgClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnBaiduLogin) {
            TagRecorder.onTag(getContext(), AnalyticsRecord.create(AccountTag.PRESS_BUTTON_BAIDU_LOGIN));
            SapiWebActivityNew.show(getActivity(), SapiWebActivityNew.ACTION_ACCOUNT_LOGIN, new SapiLoginResultListener() {
                @Override
                public void onCallback(int resultCode, String resultDesc, Void data) {
                    // The session is read after the web page returns; a 0 code without a session
                    // is treated as failure.
                    SapiAccountManager.SapiAccount session = SapiAccountManager.getInstance().getSession();
                    if (resultCode == 0 && session != null) {
                        // Shown only once a platform request is sent; a web-page failure toasts
                        // without ever showing it.
                        loadStatusShow(null);
                        ActionHelper.loginBaidu(getContext(), session.bduss, loginCallback);
                    } else {
                        ToastUtils.show(getContext(), resultDesc);
                    }
                }
            });
        } else if (v == btnGuestLogin) {
            TagRecorder.onTag(getContext(), AnalyticsRecord.create(AccountTag.PRESS_BUTTON_QUICK_PLAY));
            // Loading is shown before the request, so loginCallback's hide has a matching show on
            // both paths.
            loadStatusShow(null);
            ActionHelper.loginGuest(getContext(), loginCallback);
        } else if (v == imgClose) {
            finishActivityFromController();
        }
    }

    /**
     * One instance serves both login paths; success hands the user to completeLogin with this
     * screen's controller manager.
     */
    private final ICallback<Object> loginCallback = new ICallback<Object>() {
        @Override
        public void onCallback(int resultCode, String resultDesc, Object data) {
            loadStatusHide();
            if (resultCode == 0 && data instanceof LoginUser) {
                ActionHelper.completeLogin(getViewControllerManager(), (LoginUser) data);
            } else {
                Context context = getContext();
                // On failure the screen stays so the user can pick another option.
                ToastUtils.show(context, resultDesc);
            }
        }
    };
}
