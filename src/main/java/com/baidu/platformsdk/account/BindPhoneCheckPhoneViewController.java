/*
 * Identity check before rebinding: the target string picks both the tip text and the Target field
 * of both requests. Get-code asks for a code and toasts the server message whatever the outcome;
 * next submits the trimmed code and, on success, opens the new-phone binding screen with this
 * screen's bundle.
 */
package com.baidu.platformsdk.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.gamesdk.impl.ID;
import com.baidu.gamesdk.impl.StringUtils;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.action.ActionHelper;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.protocol.ProtocolTag;
import com.baidu.platformsdk.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 换绑前的身份验证：向已绑定的手机发送验证码，验证通过后进入绑定新手机
 */
public class BindPhoneCheckPhoneViewController extends ViewController implements View.OnClickListener {
    /**
     * Sent as Target and appended to the tip resource key, e.g. bound_phone gives
     * bdp_account_check_bound_phone.
     */
    private final String target;
    private EditText edtCode;
    private View btnGetCode;
    private View btnNext;
    private View imgClose;

    public BindPhoneCheckPhoneViewController(ViewControllerManager manager) {
        this(manager, "bound_phone");
    }

    /**
     * @param target 验证码发往何处：bound_phone已绑定的手机，mail密保邮箱
     */
    protected BindPhoneCheckPhoneViewController(ViewControllerManager manager, String target) {
        super(manager);
        this.target = target;
    }

    @Override
    protected View onCreateView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(ID.getLayout(activity, "bdp_view_controller_bind_phone_check"), null);
        ((TextView) view.findViewById(ID.getId(activity, "txt_tip"))).setText(
                StringUtils.get(activity, "bdp_account_check_" + target));
        edtCode = (EditText) view.findViewById(ID.getId(activity, "edt_code"));
        btnGetCode = view.findViewById(ID.getId(activity, "btn_get_code"));
        btnNext = view.findViewById(ID.getId(activity, "btn_next"));
        imgClose = view.findViewById(ID.getId(activity, "imgClose"));
        return view;
    }

    @Override
    protected void onInitView(Activity activity, View view) {
        btnGetCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        imgClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Close finishes the host activity directly.
        if (v == imgClose) {
            finishActivityFromController();
        } else if (v == btnGetCode) {
            // Sends no code field, only the target to deliver to.
            ActionHelper.send(getContext(), ProtocolTag.CMD_SEND_VERIFY_CODE, ActionHelper.body("Target", target),
                    new ICallback<JSONObject>() {
                        @Override
                        public void onCallback(int resultCode, String resultDesc, JSONObject data) {
                            // No loading indicator here, and the description is shown for both
                            // success and failure.
                            ToastUtils.show(getContext(), resultDesc);
                        }
                    });
        } else if (v == btnNext) {
            // Paired with loadStatusHide at the top of the callback.
            loadStatusShow(null);
            ActionHelper.send(getContext(), ProtocolTag.CMD_CHECK_VERIFY_CODE,
                    ActionHelper.body("Target", target, "Code", edtCode.getText().toString().trim()), new ICallback<JSONObject>() {
                        @Override
                        public void onCallback(int resultCode, String resultDesc, JSONObject data) {
                            loadStatusHide();
                            if (resultCode == 0) {
                                // Only a 0 result advances; the current bundle is passed on
                                // unchanged.
                                showNextFromController(new BindPhoneViewController(getViewControllerManager()), getBundle());
                            } else {
                                // On any nonzero code the user stays here and sees the server
                                // text.
                                ToastUtils.show(getContext(), resultDesc);
                            }
                        }
                    });
        }
    }
}
