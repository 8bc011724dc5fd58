/*
 * Acts as an invisible bridge that runs one SDK action chosen by an intent extra and returns its
 * outcome as an activity result. Login and account change each call the SDK and, on success, run a
 * real-name check. Pay runs the check first and pays only if it passes, showing an under-age
 * dialog when the check returns 2. Each reported outcome goes through setFinishResult, which
 * writes the code, text and data under CallbackInvoker's keys and finishes, so a CallbackInvoker
 * that launched this activity can turn the result into its callback.
 */
package com.baidu.platformsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.platformsdk.action.ActionHelper;
import com.baidu.gamesdk.impl.ID;
import com.baidu.gamesdk.impl.StringUtils;

public class ConcertActivity extends Activity {
    /**
     * Intent extra holding one of the ACTION_ values; when it is missing, login runs.
     */
    public static final String INTENT_KEY_ACTION = "intent_key_action";
    public static final String INTENT_KEY_PAY_ORDER_INFO = "intent_key_pay_order_info";
    public static final String INTENT_KEY_PAY_DEBUG_URL = "intent_key_pay_debug_url";

    public static final int ACTION_LOGIN = 0;
    public static final int ACTION_CHANGE_ACCOUNT = 1;
    public static final int ACTION_PAY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A value other than the three actions matches no case, so nothing is started and no
        // result is set.
        int action = getIntent().getIntExtra(INTENT_KEY_ACTION, ACTION_LOGIN);
        switch (action) {
            case ACTION_LOGIN:
                login();
                break;
            //切换账号按照登录逻辑处理
            case ACTION_CHANGE_ACCOUNT:
                changeAccount();
                break;
            case ACTION_PAY:
                pay();
                break;
        }
    }

    private void login() {
        BDPlatformSDKHolder.getInstance().loginPrivate(this, new ICallback<Void>() {
            @Override
            public void onCallback(final int code,final String desc,final Void data) {
                // Only a successful login goes on to the real-name check; any other login code is
                // returned unchanged.
                if (code == 0) {
                    // 登录成功后进行实名认证校验
                    BDPlatformSDKHolder.getInstance().authenticatePrivate(ConcertActivity.this, true, new ICallback<Void>() {
                        @Override
                        public void onCallback(int authCode, String authDesc, Void data) {
                            // A passed check reports the login's own code and text. A failed check
                            // closes the loading view first, then becomes -1001 with the check's
                            // text, or -1002 with a stock message when that text is empty.
                            if (authCode == 0) {
                                setFinishResult(code, desc, null);
                            } else if (!TextUtils.isEmpty(authDesc)) {
                                ActionHelper.dismissLoading(ConcertActivity.this);
                                setFinishResult(-1001, authDesc, null);
                            } else {
                                ActionHelper.dismissLoading(ConcertActivity.this);
                                setFinishResult(-1002, StringUtils.get(ConcertActivity.this, "bdp_account_authenticate_failed"), null);
                            }
                        }
                    });
                } else {
                    setFinishResult(code, desc, null);
                }
            }
        });
    }

    /**
     * Mirrors login step for step but starts from changeAccountPrivate; a failed check maps to the
     * same -1001 and -1002 codes.
     */
    private void changeAccount() {
        BDPlatformSDKHolder.getInstance().changeAccountPrivate(this, new ICallback<Void>() {
            @Override
            public void onCallback(final int code, final String desc, final Void data) {
                if (code == 0) {
                    // 切换账号成功后进行实名认证校验
                    BDPlatformSDKHolder.getInstance().authenticatePrivate(ConcertActivity.this, true, new ICallback<Void>() {
                        @Override
                        public void onCallback(int authCode, String authDesc, Void data) {
                            if (authCode == 0) {
                                setFinishResult(code, desc, null);
                            } else if (!TextUtils.isEmpty(authDesc)) {
                                ActionHelper.dismissLoading(ConcertActivity.this);
                                setFinishResult(-1001, authDesc, null);
                            } else {
                                ActionHelper.dismissLoading(ConcertActivity.this);
                                setFinishResult(-1002, StringUtils.get(ConcertActivity.this, "bdp_account_authenticate_failed"), null);
                            }
                        }
                    });
                } else {
                    setFinishResult(code, desc, null);
                }
            }
        });
    }

    private void pay() {
        // Both extras are captured before the asynchronous check, so the callbacks use the values
        // the activity was launched with.
        final PayOrderInfo orderInfo = getIntent().getParcelableExtra(INTENT_KEY_PAY_ORDER_INFO);
        final String debugUrl = getIntent().getStringExtra(INTENT_KEY_PAY_DEBUG_URL);

        // The check runs with false here and with true for login and account change; its result
        // decides whether payment is attempted at all.
        BDPlatformSDKHolder.getInstance().authenticatePrivate(this, false, new ICallback<Void>() {
            @Override
            public void onCallback(int code, final String desc, Void data) {
                if (code == 0) {
                    // The pay result, including the returned order, is passed back unchanged.
                    BDPlatformSDKHolder.getInstance().payPrivate(ConcertActivity.this, orderInfo, debugUrl, new ICallback<PayOrderInfo>() {
                        @Override
                        public void onCallback(int code, String desc, PayOrderInfo data) {
                            setFinishResult(code, desc, data);
                        }
                    });
                }else if (code == 2) {//未成年人禁止支付
                    final Dialog dialog = new Dialog(ConcertActivity.this, ID.getStyle(ConcertActivity.this, "bdp_dialog_style"));
                    // Touching outside does not close the dialog, so only close, OK or the back
                    // key end it.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(ID.getLayout(ConcertActivity.this, "bdp_dialog_notallow_pay"));
                    // The text is split on '#', and the title and content are filled only when
                    // there are exactly two parts: "A#B" sets title A and content B, while "A#B#C"
                    // leaves the layout's own text.
                    String[] payLimit = desc.split("#");
                    if(payLimit != null && payLimit.length == 2){
                        ((TextView)dialog.findViewById(ID.getId(ConcertActivity.this,"title"))).setText(payLimit[0]);
                        ((TextView)dialog.findViewById(ID.getId(ConcertActivity.this,"content"))).setText(payLimit[1]);
                    }
                    ImageView imgClose = (ImageView)dialog.findViewById(ID.getId(ConcertActivity.this,"bd_close"));
                    View btnOk = dialog.findViewById(ID.getId(ConcertActivity.this,"bd_ok"));
                    // Close, OK and the back key share this listener, so all finish with the same
                    // -3002 under-age result.
                    final View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            setFinishResult(-3002, getResources().getString(ID.getString(ConcertActivity.this,"bdp_realname_auth_under_age")), null);
                        }
                    }; //关闭未成年人充值框回调失败
                    imgClose.setOnClickListener(clickListener);
                    btnOk.setOnClickListener(clickListener);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface d) {
                            // A back-key cancel reuses the click path; the listener ignores its
                            // view argument, so passing null makes no difference.
                            clickListener.onClick(null);
                        }
                    });
                    dialog.show();
                } else if (!TextUtils.isEmpty(desc)) {
                    setFinishResult(-3002, desc, null);
                } else {
                    setFinishResult(-3002, StringUtils.get(ConcertActivity.this, "bdp_account_authenticate_failed"), null);
                }

            }
        });
    }

    /**
     * Always reports RESULT_OK, so success or failure lives only in the code extra; the keys match
     * what CallbackInvoker.onActivityResult reads back.
     */
    private void setFinishResult(int code, String desc, Parcelable extradata) {
        Intent intent = new Intent();
        intent.putExtra(CallbackInvoker.INTENT_KEY_CALLBACK_RESULT_CODE, code);
        intent.putExtra(CallbackInvoker.INTENT_KEY_CALLBACK_RESULT_DESC, desc);
        intent.putExtra(CallbackInvoker.INTENT_KEY_CALLBACK_EXTRADATA, extradata);
        Log.i("Changer", "ConcertActivity  :" + code + desc);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
