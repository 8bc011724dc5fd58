/*
 * Non-cancelable loading overlay whose message line is hidden when the text is empty; repeated
 * show or hide calls do nothing extra.
 */
package com.baidu.platformsdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.gamesdk.impl.ID;

/**
 * 耗时操作时显示的加载层
 */
public class LoadingDialog extends Dialog {
    private final TextView txtMessage;

    public LoadingDialog(Context context) {
        super(context, ID.getStyle(context, "bdp_dialog_style"));
        // Requested in the constructor before setContentView, as the framework requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, ID.getLayout(context, "bdp_dialog_loading"), null);
        txtMessage = (TextView) view.findViewById(ID.getId(context, "txt_tip"));
        setContentView(view);
        // Neither the back key nor an outside touch closes it, so only a dismissal in code, such
        // as loadStatusHide, does.
        setCancelable(false);
    }

    public void loadStatusShow(String msg) {
        // Null becomes empty text and the view is GONE, which leaves no blank gap.
        txtMessage.setText(TextUtils.isEmpty(msg) ? "" : msg);
        txtMessage.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        // A repeated call only updates the text of a dialog that is already showing.
        if (!isShowing()) {
            show();
        }
    }

    public void loadStatusShow(int msgResId) {
        // The string resource is resolved through the dialog's own context.
        loadStatusShow(getContext().getString(msgResId));
    }

    public void loadStatusHide() {
        if (isShowing()) {
            dismiss();
        }
    }
}
