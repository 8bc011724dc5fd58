/*
 * Shows a modal error dialog described by an ErrorBean passed as a serializable intent extra, with
 * one or two buttons, and reports the outcome to its caller as result extras. onCreate checks the
 * extra and lets only one instance show at a time through the static isCreated flag. click and
 * clickTwo map each button's configured type to a result code, may open a URL, and finish. The
 * activity result is always RESULT_OK, with -5001 ("continue") or -5002 ("cancel") carried in the
 * extras written by setCancelResult.
 */
package com.baidu.platformsdk;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.platformsdk.protocol.ErrorBean;
import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.utils.BDNoProguard;
import com.baidu.platformsdk.utils.DisplayUtils;

import java.io.Serializable;

/**
 * 错误提示dialog
 */
public class ErrorDialogActivity extends BaseActivity implements BDNoProguard {

    public static final String BUNDLE_KEY_ERRORMSG = "bundle_key_error_msg";
    /**
     * Shared by every instance in the process and true while one dialog is showing; only the
     * instance that set it, the one holding a bean, clears it in onDestroy.
     */
    private static boolean isCreated = false;

    private TextView tvContent;
    private Button btnA;
    private Button btnB;

    private View temp_line;
    /**
     * Stays null for an instance rejected in onCreate, which is how onDestroy tells it apart from
     * the showing one.
     */
    private ErrorBean bean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setFinishOnTouchOutside exists only from API 11, so older devices skip it; with it
        // disabled, a touch outside the window does not close the dialog.
        if (Build.VERSION.SDK_INT >= 11) {
            setFinishOnTouchOutside(false);
        }
        Intent intent = getIntent();

        Serializable extra = intent.getSerializableExtra(BUNDLE_KEY_ERRORMSG);

        // A missing extra, or one of another type, ends the dialog at once with -5001 "continue".
        if (extra != null && extra instanceof ErrorBean) {

            // A second dialog started while one is visible finishes with -5002 "cancel"; its bean
            // stays null, so its onDestroy will not reset isCreated.
            if(isCreated){
                //已有实例在显示时直接取消
                setCancelResult(-5002,"cancel",null);
                finish();
            } else {
                isCreated = true;
                this.bean = (ErrorBean) extra;
                setContentView(ID.getLayout(this, "bdp_activity_error_dilog"));
                screenOrientationPadding();
                tvContent = (TextView) findViewById(ID.getId(this, "txtContent"));

                btnA = (Button) findViewById(ID.getId(this, "btnA"));
                btnB = (Button) findViewById(ID.getId(this, "btnB"));

                temp_line = findViewById(ID.getId(this, "temp_line"));

                // With no second-button text the dialog has a single button: B and its divider are
                // hidden and A gets the accent colour; otherwise B shows the given text.
                if (TextUtils.isEmpty(bean.getBtnTwoMsg())) {
                    btnB.setVisibility(View.GONE);
                    temp_line.setVisibility(View.GONE);
                    btnA.setTextColor(Color.parseColor("#ffe5006a"));
                } else {
                    btnB.setVisibility(View.VISIBLE);
                    temp_line.setVisibility(View.VISIBLE);
                    btnB.setText(bean.getBtnTwoMsg());
                }

                tvContent.setText(bean.getContent());
                btnA.setText(bean.getBtnOneMsg());
            }
        } else {
            setCancelResult(-5001,"continue",null);
            finish();
        }
    }

    /**
     * 1：继续
     * 2：取消
     * 4：跳转到某url
     */
    public void click(View view) {
        // Maps the first button's type to a result: 2 gives -5002 "cancel", while 1, 4 and any
        // other value give -5001 "continue"; type 4 first tries to open the configured URL.
        switch (bean.getBtnOneType()) {
            case 1:
                setCancelResult(-5001,"continue",null);
                break;
            case 2:
                setCancelResult(-5002,"cancel",null);
                break;
            case 4:
                // An empty URL or the literal string "null" skips the view intent; a failure to
                // start it, such as no app handling the URI, is only logged and the result is
                // still -5001.
                if(!TextUtils.isEmpty(bean.getBtnOneUrl()) && !"null".equals(bean.getBtnOneUrl())){
                    try{
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getBtnOneUrl()));
                        startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                setCancelResult(-5001,"continue",null);
                break;
            default:
                setCancelResult(-5001,"continue",null);
                break;
        }
        finish();
    }

    public void clickTwo(View view) {
        // Same mapping as click, but using the second button's type and URL.
        switch (bean.getBtnTwoType()) {
            case 1:
                setCancelResult(-5001,"continue",null);
                break;
            case 2:
                setCancelResult(-5002,"cancel",null);
                break;
            case 4:
                if(!TextUtils.isEmpty(bean.getBtnTwoUrl()) && !"null".equals(bean.getBtnTwoUrl())){
                    try{
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getBtnTwoUrl()));
                        startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                setCancelResult(-5001,"continue",null);
                break;
            default:
                setCancelResult(-5001,"continue",null);
                break;
        }
        finish();
    }

    /**
     * Writes the code, description and optional Parcelable under the callback extra keys and sets
     * RESULT_OK, so callers learn the outcome from the code extra rather than from the activity
     * result code.
     */
    private void setCancelResult(int resultCode, String desc, Parcelable parcelable) {
        Intent intent = new Intent();
        intent.putExtra("intent_key_callback_result_code", resultCode);
        intent.putExtra("intent_key_callback_result_desc", desc);
        intent.putExtra("intent_key_callback_extradata", parcelable);
        setResult(RESULT_OK, intent);
    }

    /**
     * Left empty so the back key cannot close the dialog; it ends only through a button or a
     * rejected start.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bean != null) {
            // 只有正在显示的实例才清除标记
            isCreated = false;
        }
    }

    /**
     * Sizes the window to the screen minus 24dp of padding: orientation value 1 uses the screen
     * width, 0 the screen height. For example, 1080 px with 48 px of padding gives a width of
     * 1032. Any other value leaves the width at 0, and the height always wraps content.
     */
    private void screenOrientationPadding() {
        int screenOrientation = DisplayUtils.getScreenOrientation(getBaseContext());
        int paddings = DisplayUtils.dipToPx(getBaseContext(), 24.0f);
        int width = 0;

        switch (screenOrientation) {
            case 1:
                width = DisplayUtils.getScreenWidth(this) - paddings;
                break;
            case 0:
                width = DisplayUtils.getScreenHeight(this) - paddings;
                break;
            default:
                break;
        }

        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
