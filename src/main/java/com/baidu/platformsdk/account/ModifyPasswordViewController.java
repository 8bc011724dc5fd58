/*
 * Drives the password-change screen. onCreateView inflates the layout and looks up the two inputs
 * and two buttons. onInitView wires this controller as their click listener, and onClick either
 * closes the activity or checks the input and sends the change command. The lookups in
 * onCreateView must happen before onInitView, which dereferences btnSubmit and imgClose. A zero
 * result finishes with result 0; any other result shows the server's description as a toast and
 * leaves the screen open.
 */
package com.baidu.platformsdk.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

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
 * 修改密码：输入原密码和新密码，由服务器修改
 */
public class ModifyPasswordViewController extends ViewController implements View.OnClickListener {
    /**
     * Applies only to the new password; the old one only has to be non-empty.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;
    private EditText edtOldPwd;
    private EditText edtNewPwd;
    private View btnSubmit;
    private View imgClose;

    public ModifyPasswordViewController(ViewControllerManager manager) {
        super(manager);
    }

    @Override
    protected View onCreateView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(ID.getLayout(activity, "bdp_view_controller_modify_password"), null);
        edtOldPwd = (EditText) view.findViewById(ID.getId(activity, "edt_old_pwd"));
        edtNewPwd = (EditText) view.findViewById(ID.getId(activity, "edt_new_pwd"));
        btnSubmit = view.findViewById(ID.getId(activity, "btn_submit"));
        imgClose = view.findViewById(ID.getId(activity, "imgClose"));
        return view;
    }

    @Override
    protected void onInitView(Activity activity, View view) {
        btnSubmit.setOnClickListener(this);
        imgClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on imgClose is handled as submit, since btnSubmit and imgClose are
        // the two views given this listener.
        if (v == imgClose) {
            finishActivityFromController();
            return;
        }
        String oldPwd = edtOldPwd.getText().toString();
        String newPwd = edtNewPwd.getText().toString();
        // Nothing is trimmed, so spaces count toward the length. Example: old "a" with new "12345"
        // (length 5) is rejected, while old "a" with new "123456" is sent.
        if (oldPwd.isEmpty() || newPwd.length() < MIN_PASSWORD_LENGTH) {
            ToastUtils.show(getContext(), StringUtils.get(getContext(), "bdp_account_pwd_invalid"));
            return;
        }
        // The loading indicator is hidden again in the callback, on success and on failure alike.
        loadStatusShow(null);
        ActionHelper.send(getContext(), ProtocolTag.CMD_MODIFY_PASSWORD, ActionHelper.body("Old", oldPwd, "Password", newPwd),
                new ICallback<JSONObject>() {
                    @Override
                    public void onCallback(int resultCode, String resultDesc, JSONObject data) {
                        loadStatusHide();
                        if (resultCode == 0) {
                            ToastUtils.show(getContext(), StringUtils.get(getContext(), "bdp_account_pwd_modify_pass_success"));
                            // The server's resultDesc is passed on as the activity result
                            // description, after the local success toast is shown.
                            setFinishActivityCallbackResult(0, resultDesc, null);
                        } else {
                            ToastUtils.show(getContext(), resultDesc);
                        }
                    }
                });
    }
}
