/*
 * Runs the real-name check for the logged-in user and reports the outcome through its result
 * Intent. It queries the state from the server, shows the H5 verification page only when no
 * identity is on record and verification is forced, and maps the final state to a code in onState.
 * Every exit goes through the result set by the last setFinishResult call.
 */
package com.baidu.platformsdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.account.BDPlatformPassportContext;
import com.baidu.platformsdk.account.authenticate.AuthenticateH5Controller;
import com.baidu.platformsdk.account.authenticate.model.AuthenticateInfo;
import com.baidu.platformsdk.account.authenticate.model.AuthenticateResult;
import com.baidu.platformsdk.account.coder.LoginUser;
import com.baidu.platformsdk.action.ActionHelper;
import com.baidu.platformsdk.controller.ViewControllerManager;

/**
 * 实名认证校验。结果码：0通过，2未成年人不能支付（描述为"标题#内容"），其他为失败
 */
public class AuthenticateActivity extends BaseActivity {
    public static final String INTENT_KEY_IS_CHECK_WAY_LOGIN = "intent_key_is_check_way_login";

    private ViewControllerManager controllerManager;
    private boolean checkWayLogin;
    private AuthenticateInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        ViewGroup root = (ViewGroup) LayoutInflater.from(this).inflate(ID.getLayout(this, "bdp_blank"), null);
        setContentView(root);
        controllerManager = ViewControllerManager.newInstance(this, root);
        // An absent extra means login mode; false switches to payment mode, where minors are
        // blocked.
        checkWayLogin = getIntent().getBooleanExtra(INTENT_KEY_IS_CHECK_WAY_LOGIN, true);
        // The default result is -1, so a missing user, a back press or any finish without an
        // explicit outcome reports failure.
        setFinishResult(-1, null);

        final LoginUser user = BDPlatformPassportContext.getInstance().getLoginUser();
        if (user == null) {
            finish();
            return;
        }
        // 登录时From为"0"，支付时为"1"
        ActionHelper.queryAuthenticateState(this, user.getAccessToken(), checkWayLogin ? "0" : "1",
                new ICallback<AuthenticateInfo>() {
                    @Override
                    public void onCallback(int resultCode, String resultDesc, AuthenticateInfo authenticateInfo) {
                        if (resultCode != 0) {
                            finishWith(resultCode, resultDesc);
                            return;
                        }
                        info = authenticateInfo;
                        // Example: state none with force false skips the page and goes to onState,
                        // which reports 0 as a pass.
                        if (AuthenticateInfo.STATE_NONE.equals(info.getState()) && info.isForce()) {
                            showAuthenticatePage(user.getAccessToken());
                        } else {
                            onState(info.getState());
                        }
                    }
                });
    }

    /**
     * Replaces the blank content without keeping a back-stack entry; closing the page reports -1,
     * and success derives the state from the page result.
     */
    private void showAuthenticatePage(String accessToken) {
        controllerManager.showNextWithoutStack(new AuthenticateH5Controller(controllerManager, info.getUrl(),
                accessToken, checkWayLogin ? "0" : "1", new AuthenticateH5Controller.OnActionListener() {
                    @Override
                    public void onClose() {
                        finishWith(-1, null);
                    }

                    @Override
                    public void onSuccess(AuthenticateResult result) {
                        // When the cashier is not allowed the state is treated as minor, so
                        // payment mode yields code 2 while login mode still passes.
                        onState(result.canEnterCashier() ? result.getRealNameAuth() : AuthenticateInfo.STATE_MINOR);
                    }
                }), null);
    }

    /**
     * 未成年人只在支付时受限
     */
    private void onState(String state) {
        // Example: minor state with checkWayLogin false finishes with 2 and the pay-limit text;
        // every other combination finishes with 0.
        if (AuthenticateInfo.STATE_MINOR.equals(state) && !checkWayLogin) {
            finishWith(2, info.getPayLimit());
        } else {
            finishWith(0, null);
        }
    }

    private void setFinishResult(int code, String desc) {
        Intent intent = new Intent();
        intent.putExtra(CallbackInvoker.INTENT_KEY_CALLBACK_RESULT_CODE, code);
        intent.putExtra(CallbackInvoker.INTENT_KEY_CALLBACK_RESULT_DESC, desc);
        // RESULT_OK is used for every outcome; the real status lives in the extras keyed by
        // CallbackInvoker's constants.
        setResult(RESULT_OK, intent);
    }

    private void finishWith(int code, String desc) {
        setFinishResult(code, desc);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The controller stack gets the back key first; only when it declines does the activity
        // close with the current result.
        if (!controllerManager.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
