/*
 * Screen that converts the current account into a Baidu account from a chosen username and
 * password. The upgrade button validates input locally, sends the upgrade request, and on success
 * stores the returned user as a local login record and as the active user before finishing with
 * code 0. On failure it offers server-suggested usernames when the response carries them,
 * otherwise it shows the error text.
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
import com.baidu.platformsdk.account.widget.SuggestionUsernameDialog;
import com.baidu.platformsdk.action.ActionHelper;
import com.baidu.platformsdk.analytics.AccountTag;
import com.baidu.platformsdk.analytics.AnalyticsRecord;
import com.baidu.platformsdk.analytics.TagRecorder;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 游客（或非百度账号）升级为百度账号：设置用户名和密码。用户名被占用时提示服务器建议的用户名
 */
public class AccountUpgradeViewController extends ViewController implements View.OnClickListener {
    /**
     * Only selects which analytics tag marks page entry: 0 maps to the upgrade-page tag, any other
     * value to the visitor-bind tag.
     */
    private final int upgradeType;
    private EditText edtName;
    private EditText edtPwd;
    private View btnUpgrade;
    private View imgClose;

    /**
     * @param upgradeType 0转为百度账号，1登录时、2浮窗、3支付时的游客升级
     */
    public AccountUpgradeViewController(ViewControllerManager manager, int upgradeType) {
        super(manager);
        this.upgradeType = upgradeType;
    }

    @Override
    protected View onCreateView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(ID.getLayout(activity, "bdp_view_controller_account_upgrade"), null);
        edtName = (EditText) view.findViewById(ID.getId(activity, "edt_name"));
        edtPwd = (EditText) view.findViewById(ID.getId(activity, "edt_pwd"));
        btnUpgrade = view.findViewById(ID.getId(activity, "btn_upgrade"));
        imgClose = view.findViewById(ID.getId(activity, "imgClose"));
        return view;
    }

    @Override
    protected void onInitView(Activity activity, View view) {
        TagRecorder.onTag(activity, AnalyticsRecord.create(upgradeType == 0
                ? AccountTag.ENTER_USER_UPGRADE_PAGE : AccountTag.ENTER_VISITOR_BIND_PAGE));
        btnUpgrade.setOnClickListener(this);
        imgClose.setOnClickListener(this);
    }

    /**
     * Any click other than close is treated as the upgrade button.
     */
    @Override
    public void onClick(View v) {
        if (v == imgClose) {
            finishActivityFromController();
            return;
        }
        // The name is trimmed but the password is not, so six spaces pass the password length
        // check while a name of only spaces is rejected.
        String name = edtName.getText().toString().trim();
        String password = edtPwd.getText().toString();
        if (name.isEmpty() || password.length() < 6) {
            ToastUtils.show(getContext(), StringUtils.get(getContext(), "bdp_account_pwd_invalid"));
            return;
        }
        // Shown before the request and hidden first thing in the callback, on both success and
        // failure paths.
        loadStatusShow(null);
        ActionHelper.upgradeToBaidu(getContext(), name, password, new ICallback<Object>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, Object data) {
                loadStatusHide();
                if (resultCode == 0) {
                    TagRecorder.onTag(getContext(), AnalyticsRecord.create(AccountTag.ON_VISITOR_BIND_SUCCESS));
                    LoginUser user = (LoginUser) data;
                    // Adds the account to the local login history, then makes it the active
                    // session user.
                    BDPlatformPassportContext.getInstance().saveUserLoginRecord(getContext(), user);
                    BDPlatformPassportContext.getInstance().updateNewLoginUser(getContext(), user);
                    setFinishActivityCallbackResult(0, StringUtils.get(getContext(), "bdp_success"), null);
                    return;
                }
                TagRecorder.onTag(getContext(), AnalyticsRecord.create(AccountTag.ON_VISITOR_BIND_FAILD));
                // Suggestions are read only when the failure payload is a JSONObject; any other
                // payload, or a missing array, falls back to a toast of resultDesc.
                JSONArray names = data instanceof JSONObject ? ((JSONObject) data).optJSONArray("Suggestions") : null;
                if (names == null) {
                    ToastUtils.show(getContext(), resultDesc);
                    return;
                }
                List<String> suggestions = new ArrayList<String>();
                for (int i = 0; i < names.length(); i++) {
                    suggestions.add(names.optString(i));
                }
                // Picking a suggestion only fills the name field and the user must press upgrade
                // again; cancelling returns focus to the name field.
                SuggestionUsernameDialog.showSuggestionDialog(getActivity(), suggestions,
                        new SuggestionUsernameDialog.OnSuggestionNameSelectedListener() {
                            @Override
                            public void onCancel() {
                                edtName.requestFocus();
                            }

                            @Override
                            public void onSuggestionNameSelect(String suggestion) {
                                edtName.setText(suggestion);
                            }
                        });
            }
        });
    }
}
