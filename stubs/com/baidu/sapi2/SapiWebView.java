/*
 * Stand-in for the Baidu passport SDK's web view (the passport pages are not to be had here).
 * A plain form instead of the passport's pages: the login pages ask for a name and a password and
 * check them with the passport stand-in; a wrong password shows the passport's message and the
 * page stays. The other pages show a form with a button that completes them as the passport
 * would (bind: the number given; modify password: the new password).
 */
package com.baidu.sapi2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.LoginResult;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.utils.enums.BindWidgetAction;

import org.json.JSONObject;

import java.util.List;

public class SapiWebView extends LinearLayout {
    public static final String EXTRA_BIND_WIDGET_CONFLICT_DETECT = "conflict_detect";

    public interface OnBackCallback {
        void onBack();
    }

    public interface OnFinishCallback {
        void onFinish();
    }

    public interface BindWidgetCallback {
        void onPhoneNumberExist(String phoneNumber);
    }

    public interface ChangePwdCallback {
        void onSuccess();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnBackCallback backCallback;
    private OnFinishCallback finishCallback;
    private AuthorizationListener authorizationListener;
    private BindWidgetCallback bindWidgetCallback;
    private ChangePwdCallback changePwdCallback;
    private final EditText first;
    private final EditText second;
    private final Button submit;
    private final TextView message;

    public SapiWebView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        first = new EditText(context);
        second = new EditText(context);
        second.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        submit = new Button(context);
        message = new TextView(context);
        addView(first);
        addView(second);
        addView(submit);
        addView(message);
        setVisibility(GONE);
    }

    /**
     * The bar is hidden at once and never shown again.
     */
    public void setProgressBar(ProgressBar progressBar) {
        progressBar.setVisibility(GONE);
    }

    public void setOnBackCallback(OnBackCallback callback) {
        backCallback = callback;
    }

    public void setOnFinishCallback(OnFinishCallback callback) {
        finishCallback = callback;
    }

    public void setAuthorizationListener(AuthorizationListener listener) {
        authorizationListener = listener;
    }

    public void setBindWidgetCallback(BindWidgetCallback callback) {
        bindWidgetCallback = callback;
    }

    public void setChangePwdCallback(ChangePwdCallback callback) {
        changePwdCallback = callback;
    }

    public EditText getFirstField() {
        return first;
    }

    public EditText getSecondField() {
        return second;
    }

    public Button getSubmitButton() {
        return submit;
    }

    public TextView getMessageView() {
        return message;
    }

    /**
     * Fixed at false: the form keeps no page history, and goBack only fires the back callback.
     */
    public boolean canGoBack() {
        return false;
    }

    public void goBack() {
        if (backCallback != null) {
            backCallback.onBack();
        }
    }

    public void loadLogin() {
        loadLogin(0);
    }

    /** Type 1 is the SMS login page; both sign in with a name and a password here. */
    public void loadLogin(int type) {
        show("name", "password", new OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn(null);
            }
        });
    }

    public void loadRegist() {
        show("name", "password", new OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn("/passport/register");
            }
        });
    }

    public void loadForgetPwd() {
        show("name", "new password", new OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject answer = PassportClient.post("/passport/reset", "Name", text(first), "Password", text(second));
                finishOrShow(answer);
            }
        });
    }

    public void loadModifyPwd(final String bduss) {
        show("old password", "new password", new OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject answer = PassportClient.post("/passport/password", "BDUSS", bduss,
                        "Old", text(first), "Password", text(second));
                if (answer != null && answer.optInt("ResultCode") == 0 && changePwdCallback != null) {
                    changePwdCallback.onSuccess();
                } else {
                    showMessage(answer);
                }
            }
        });
    }

    /**
     * The action and extras are ignored and only the mobile field is sent; ResultCode 1 is taken
     * as a number already bound and goes to onPhoneNumberExist.
     */
    public void loadBindWidget(final BindWidgetAction action, final String bduss, List<String> extras) {
        show("mobile", "sms code",
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject answer = PassportClient.post("/passport/bind", "BDUSS", bduss, "Mobile", text(first));
                        if (answer != null && answer.optInt("ResultCode") == 1 && bindWidgetCallback != null) {
                            bindWidgetCallback.onPhoneNumberExist(text(first));
                        } else {
                            finishOrShow(answer);
                        }
                    }
                });
    }

    /** The login proxy page: the same sign-in, reported through the callback. */
    public void loadLoginProxy(final SapiCallback<LoginResult> callback, String url) {
        // The url is not used.
        show("name", "password", new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onStart();
                JSONObject answer = PassportClient.post("/passport/login", "Name", text(first), "Password", text(second));
                LoginResult result = new LoginResult(answer == null ? "network error" : answer.optString("ResultDesc"));
                if (answer != null && answer.optInt("ResultCode") == 0) {
                    keepSession(answer);
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result);
                }
                callback.onFinish();
            }
        });
    }

    /**
     * A failed sign-in never calls onFailed; it only shows the passport's message, or "network
     * error" when the reply is null, and the form stays.
     */
    private void signIn(String path) {
        JSONObject answer = PassportClient.post(path == null ? "/passport/login" : path,
                "Name", text(first), "Password", text(second));
        if (answer != null && answer.optInt("ResultCode") == 0) {
            keepSession(answer);
            if (authorizationListener != null) {
                authorizationListener.onSuccess();
            }
        } else {
            showMessage(answer);
        }
    }

    private void keepSession(JSONObject answer) {
        SapiAccountManager.getInstance().setSession(new SapiAccountManager.SapiAccount(
                answer.optString("Uid"), answer.optString("DisplayName"), answer.optString("BDUSS")));
    }

    private void finishOrShow(JSONObject answer) {
        if (answer != null && answer.optInt("ResultCode") == 0) {
            if (finishCallback != null) {
                finishCallback.onFinish();
            }
        } else {
            showMessage(answer);
        }
    }

    private void showMessage(JSONObject answer) {
        message.setText(answer == null ? "network error" : answer.optString("ResultDesc"));
    }

    private void show(String firstHint, String secondHint, OnClickListener onSubmit) {
        first.setText("");
        second.setText("");
        first.setHint(firstHint);
        second.setHint(secondHint);
        submit.setText("OK");
        message.setText("");
        submit.setOnClickListener(onSubmit);
        setVisibility(VISIBLE);
    }

    private static String text(EditText field) {
        return field.getText().toString().trim();
    }
}
