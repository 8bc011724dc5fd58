/*
 * Runs after a non-Baidu account has logged in and offers, in a dialog, to bind it to a Baidu
 * account. Every branch ends in ActionHelper.completeLogin. "Later" completes login with the
 * original user. "OK" makes that user current, opens the passport login page and, if a passport
 * session exists, sends the convert command with its BDUSS. The converted user is used only when
 * the conversion returns 0; otherwise the original user completes the login and the error is shown
 * as a toast.
 */
package com.baidu.platformsdk.account;

import android.view.View;

import com.baidu.gamesdk.impl.StringUtils;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.SapiWebActivityNew;
import com.baidu.platformsdk.account.coder.LoginUser;
import com.baidu.platformsdk.action.ActionHelper;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.utils.ToastUtils;
import com.baidu.platformsdk.widget.ConfirmDialog;
import com.baidu.sapi2.SapiAccountManager;

/**
 * 旧账号（多酷、91）登录成功后，建议绑定到百度账号；不绑定则以原账号完成登录
 */
public class NotBaiduAccountConvert2BaiduFlow {
    private final ViewControllerManager manager;
    private final LoginUser loginUser;

    public NotBaiduAccountConvert2BaiduFlow(ViewControllerManager manager, LoginUser loginUser) {
        this.manager = manager;
        this.loginUser = loginUser;
    }

    public void convert2Baidu() {
        final ConfirmDialog dialog = new ConfirmDialog(manager.getActivity());
        dialog.setContent(StringUtils.get(manager.getActivity(), "bdp_account_convert_baidu_tip"))
                .setButtonA(StringUtils.get(manager.getActivity(), "bdp_account_convert_baidu_later"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ActionHelper.completeLogin(manager, loginUser);
                    }
                })
                .setButtonB(StringUtils.get(manager.getActivity(), "bdp_account_convert_baidu_ok"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        loginBaiduAndConvert();
                    }
                });
        // The dialog can only be left through one of its two buttons, and each of them leads on to
        // completeLogin.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void loginBaiduAndConvert() {
        // 转换请求要以原账号的身份发出
        BDPlatformPassportContext.getInstance().updateNewLoginUser(manager.getActivity(), loginUser);
        SapiWebActivityNew.show(manager.getActivity(), SapiWebActivityNew.ACTION_ACCOUNT_LOGIN, new SapiLoginResultListener() {
            @Override
            public void onCallback(int resultCode, String resultDesc, Void data) {
                SapiAccountManager.SapiAccount session = SapiAccountManager.getInstance().getSession();
                // A failed passport login or a missing session falls back to finishing with the
                // original account rather than failing the whole login.
                if (resultCode != 0 || session == null) {
                    ActionHelper.completeLogin(manager, loginUser);
                    return;
                }
                ActionHelper.convertToBaidu(manager.getActivity(), session.bduss, new ICallback<Object>() {
                    @Override
                    public void onCallback(int code, String desc, Object user) {
                        if (code != 0) {
                            ToastUtils.show(manager.getActivity(), desc);
                        }
                        // The cast relies on ActionHelper.login delivering a LoginUser whenever
                        // the code is 0.
                        ActionHelper.completeLogin(manager, code == 0 ? (LoginUser) user : loginUser);
                    }
                });
            }
        });
    }
}
