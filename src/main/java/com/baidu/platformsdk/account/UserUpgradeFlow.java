/*
 * Decides where an old account goes after the server asks it to upgrade or to switch to Baidu
 * login, using the LoginContext the server returned. tipBaiduLogin shows a toast naming the
 * account and moves to manual login. Both upgrade tips share one non-cancelable dialog. That
 * dialog either defers to manual login or sends the upgrade command with the context's upgrade
 * token. A successful upgrade completes login with the returned user; any failure shows the server
 * text and falls back to manual login.
 */
package com.baidu.platformsdk.account;

import android.view.View;

import com.baidu.gamesdk.impl.StringUtils;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.account.coder.LoginContext;
import com.baidu.platformsdk.account.coder.LoginUser;
import com.baidu.platformsdk.action.ActionHelper;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.utils.ToastUtils;
import com.baidu.platformsdk.widget.ConfirmDialog;

/**
 * 旧账号（多酷、91）在新SDK中的去向：已升级为百度账号的改用百度账号登录，未升级的提示升级
 */
public class UserUpgradeFlow {
    private final ViewControllerManager manager;
    private final LoginContext loginContext;

    public UserUpgradeFlow(ViewControllerManager manager, LoginContext loginContext) {
        this.manager = manager;
        this.loginContext = loginContext;
    }

    public void tipBaiduLogin() {
        ToastUtils.show(manager.getActivity(),
                StringUtils.get(manager.getActivity(), "bdp_account_upgrade_use_baidu", loginContext.getAccount()));
        showManualLogin();
    }

    /**
     * Both old account kinds get the same dialog; the 91 and DK cases differ only in which method
     * is called.
     */
    public void tip91UserToUpgrade() {
        tipUpgrade();
    }

    public void tipDKUserToUpgrade() {
        tipUpgrade();
    }

    private void tipUpgrade() {
        final ConfirmDialog dialog = new ConfirmDialog(manager.getActivity());
        dialog.setContent(StringUtils.get(manager.getActivity(), "bdp_account_upgrade_tip", loginContext.getAccount()))
                .setButtonA(StringUtils.get(manager.getActivity(), "bdp_account_upgrade_later"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showManualLogin();
                    }
                })
                .setButtonB(StringUtils.get(manager.getActivity(), "bdp_account_upgrade_ok"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ActionHelper.upgradeAccount(manager.getActivity(), loginContext, new ICallback<Object>() {
                            @Override
                            public void onCallback(int resultCode, String resultDesc, Object data) {
                                // Needs both a zero code and a LoginUser payload; a zero code with
                                // any other data is handled like a failure.
                                if (resultCode == 0 && data instanceof LoginUser) {
                                    ActionHelper.completeLogin(manager, (LoginUser) data);
                                } else {
                                    ToastUtils.show(manager.getActivity(), resultDesc);
                                    showManualLogin();
                                }
                            }
                        });
                    }
                });
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showManualLogin() {
        // Each fallback path in this flow ends here, on the Baidu login screen.
        manager.showNextWithoutStack(new LoginBaiduViewNewControllerFt(manager), null);
    }
}
