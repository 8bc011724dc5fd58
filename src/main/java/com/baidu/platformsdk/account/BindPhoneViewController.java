/*
 * Binds a new phone number: both the get-code and bind buttons first require a valid number, then
 * send different requests. Bind submits phone plus trimmed code; on success it marks the in-memory
 * login user as phone-bound and finishes with code 0, otherwise it toasts the server text and
 * stays.
 */
package com.baidu.platformsdk.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.baidu.gamesdk.impl.ID;
import com.baidu.gamesdk.impl.StringUtils;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.account.coder.LoginUser;
import com.baidu.platformsdk.action.ActionHelper;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.protocol.ProtocolTag;
import com.baidu.platformsdk.utils.PhoneUtils;
import com.baidu.platformsdk.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 绑定手机：输入手机号，获取短信验证码，提交绑定
 */
public class BindPhoneViewController extends ViewController implements View.OnClickListener {
    private EditText edtPhone;
    private EditText edtCode;
    private View btnGetCode;
    private View btnBind;
    private View imgClose;

    public BindPhoneViewController(ViewControllerManager manager) {
        super(manager);
    }

    @Override
    protected View onCreateView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(ID.getLayout(activity, "bdp_view_controller_bind_phone"), null);
        edtPhone = (EditText) view.findViewById(ID.getId(activity, "edt_phone"));
        edtCode = (EditText) view.findViewById(ID.getId(activity, "edt_code"));
        btnGetCode = view.findViewById(ID.getId(activity, "btn_get_code"));
        btnBind = view.findViewById(ID.getId(activity, "btn_bind"));
        imgClose = view.findViewById(ID.getId(activity, "imgClose"));
        return view;
    }

    @Override
    protected void onInitView(Activity activity, View view) {
        btnGetCode.setOnClickListener(this);
        btnBind.setOnClickListener(this);
        imgClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Close is handled before validation, so it works with an empty or invalid number.
        if (v == imgClose) {
            finishActivityFromController();
            return;
        }
        final String phone = edtPhone.getText().toString().trim();
        // Validation applies to both buttons, so requesting a code with a bad number only shows
        // the invalid-phone toast.
        if (!PhoneUtils.isValidPhoneNumber(phone)) {
            ToastUtils.show(getContext(), StringUtils.get(getContext(), "bdp_account_phone_invalid"));
            return;
        }
        if (v == btnGetCode) {
            // Requests a code for the entered number under Target phone; the reply text is toasted
            // regardless of result.
            ActionHelper.send(getContext(), ProtocolTag.CMD_SEND_VERIFY_CODE, ActionHelper.body("Target", "phone", "Mobile", phone),
                    new ICallback<JSONObject>() {
                        @Override
                        public void onCallback(int resultCode, String resultDesc, JSONObject data) {
                            ToastUtils.show(getContext(), resultDesc);
                        }
                    });
        } else if (v == btnBind) {
            // Hidden at the start of the callback, before the result is inspected.
            loadStatusShow(null);
            // The code is trimmed and sent without a local check, even when empty.
            ActionHelper.send(getContext(), ProtocolTag.CMD_BIND_PHONE,
                    ActionHelper.body("Mobile", phone, "Code", edtCode.getText().toString().trim()), new ICallback<JSONObject>() {
                        @Override
                        public void onCallback(int resultCode, String resultDesc, JSONObject data) {
                            loadStatusHide();
                            if (resultCode != 0) {
                                ToastUtils.show(getContext(), resultDesc);
                                return;
                            }
                            // Updates the cached session user so later reads reflect the binding
                            // without a refetch; skipped when no user is logged in.
                            LoginUser user = BDPlatformPassportContext.getInstance().getLoginUser();
                            if (user != null) {
                                user.setMobileBound(true);
                            }
                            setFinishActivityCallbackResult(0, StringUtils.get(getContext(), "bdp_success"), null);
                        }
                    });
        }
    }
}
