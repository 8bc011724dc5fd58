/*
 * Waiting screen for automatic login paths. Callers start a login through exeAutoLogin or
 * exeCloudLogin, and a shared LoginCallback either completes the login or invalidates the used
 * passport, toasts the error and replaces this screen with the manual login page. While an old-SDK
 * login runs, the cancel button aborts that task and jumps to manual login.
 */
package com.baidu.platformsdk.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamesdk.impl.ID;
import com.baidu.gamesdk.impl.StringUtils;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.account.coder.LoginUser;
import com.baidu.platformsdk.action.ActionHelper;
import com.baidu.platformsdk.action.CancelableAction;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.protocol.ProtocolHelper;
import com.baidu.platformsdk.utils.ToastUtils;

/**
 * 自动登录时的等待页，登录失败转到手动登录页
 */
public class LoginAutoViewController extends ViewController implements View.OnClickListener {
    private TextView txtTip;
    private View btnCancel;
    /**
     * Set only by switchToOldLoginLoading; while null the cancel button does nothing.
     */
    private CancelableAction oldLoginTask;

    public LoginAutoViewController(ViewControllerManager manager) {
        super(manager);
    }

    @Override
    protected View onCreateView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(ID.getLayout(activity, "bdp_view_controller_login_auto"), null);
        txtTip = (TextView) view.findViewById(ID.getId(activity, "txt_tip"));
        btnCancel = view.findViewById(ID.getId(activity, "btn_cancel"));
        // The listener is attached at view creation, before either loading mode is chosen.
        btnCancel.setOnClickListener(this);
        return view;
    }

    public void switchToNormalLoading() {
        txtTip.setText(StringUtils.get(getActivity(), "bdp_account_login_loading"));
        btnCancel.setVisibility(View.GONE);
    }

    /**
     * 旧SDK账号登录中，可取消并改为手动登录
     */
    public void switchToOldLoginLoading(int type, String account, CancelableAction task) {
        oldLoginTask = task;
        txtTip.setText(StringUtils.get(getActivity(), "bdp_account_login_loading_account", account));
        btnCancel.setVisibility(View.VISIBLE);
    }

    /**
     * 云手机上没有登录界面，以本机游客身份登录
     */
    public void exeCloudLogin() {
        switchToNormalLoading();
        // A null passport means a failed guest login invalidates no stored token.
        ActionHelper.loginGuest(getContext(), new LoginCallback(null));
    }

    public void exeAutoLogin(BDPlatformPassport passport) {
        ActionHelper.autoLogin(getContext(), passport, new LoginCallback(passport));
    }

    @Override
    public void onClick(View v) {
        if (v == btnCancel && oldLoginTask != null) {
            oldLoginTask.cancel();
            showManualLogin();
        }
    }

    private void showManualLogin() {
        // Swaps this screen for manual login; used after cancel and after any failed attempt.
        showNextWithoutStackFromController(new LoginBaiduViewNewControllerFt(getViewControllerManager()), null);
    }

    private class LoginCallback implements ICallback<Object> {
        private final BDPlatformPassport passport;

        LoginCallback(BDPlatformPassport passport) {
            this.passport = passport;
        }

        @Override
        public void onCallback(int resultCode, String resultDesc, Object data) {
            // Anything but code 0 with a LoginUser payload counts as failure, including code 0
            // with another payload type.
            if (resultCode == 0 && data instanceof LoginUser) {
                ActionHelper.completeLogin(getViewControllerManager(), (LoginUser) data);
                return;
            }
            // 自动登录凭证失效，下次不再尝试
            if (passport != null) {
                // Stamping with current server time clears the sign on this account's records
                // saved at or before now, so auto-login skips it next time.
                BDPlatformPassportContext.getInstance().setAutoLoginTokenInvalid(getContext(), passport.getToken(),
                        ProtocolHelper.getServerTime());
            }
            ToastUtils.show(getContext(), resultDesc);
            showManualLogin();
        }
    }
}
