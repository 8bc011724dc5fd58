/*
 * Provides a dialog with a message and up to two buttons, set up through chained setters. The
 * setters only store text, listeners and button types, and in this code those values reach the
 * views only in onInflateView. A button is filled in and made visible only when it has both
 * non-empty text and a listener. onScreenOrientationChanged sizes the window to the screen minus
 * 25 dp on each side, with the height wrapping the content.
 */
package com.baidu.platformsdk.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.utils.DisplayUtils;

public class ConfirmDialog extends BaseDialog {
    private String btnTextA;
    private String btnTextB;
    private String content;
    private View.OnClickListener listenerA;
    private View.OnClickListener listenerB;
    private TextView txtContent;
    private Button btnA, btnB;
    /**
     * Both buttons use the defualt type unless a three-argument setter gives another.
     */
    private ButtonType buttonTypeA = ButtonType.defualt;
    private ButtonType buttonTypeB = ButtonType.defualt;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        View contentView = inflater.inflate(ID.getLayout(context, "bdp_dialog_confirm"), null);
        txtContent = (TextView) contentView.findViewById(ID.getId(context, "txtContent"));
        btnA = (Button) contentView.findViewById(ID.getId(context, "btnA"));
        btnB = (Button) contentView.findViewById(ID.getId(context, "btnB"));
        // Empty or null content leaves the layout's own text in place.
        if (!TextUtils.isEmpty(content)) {
            txtContent.setText(content);
        }
        // Text and listener are both required: setButtonA("OK", null) leaves btnA as the layout
        // defines it.
        if (!TextUtils.isEmpty(btnTextA) && listenerA != null) {
            btnA.setText(btnTextA);
            btnA.setOnClickListener(listenerA);
            btnA.setVisibility(View.VISIBLE);
            setButtonType(buttonTypeA, btnA);
        }
        if (!TextUtils.isEmpty(btnTextB) && listenerB != null) {
            btnB.setText(btnTextB);
            btnB.setOnClickListener(listenerB);
            btnB.setVisibility(View.VISIBLE);
            setButtonType(buttonTypeB, btnB);
        }
        return contentView;
    }

    private void setButtonType(ButtonType buttonType, Button btn) {
    }

    @Override
    public void onScreenOrientationChanged() {
        final int orientation = DisplayUtils.getScreenOrientation(context);
        int width = 0;
        // In portrait the width is screen width minus 2 × 25 dp in pixels; in landscape
        // getScreenHeight is used instead, and for any other orientation value the width stays 0.
        int padding = DisplayUtils.dipToPx(context, 25.0F);
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            width = DisplayUtils.getScreenWidth(context) - (padding * 2);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            width = DisplayUtils.getScreenHeight(context) - (padding * 2);
        }
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The two-argument overloads keep the button's current type.
     */
    public ConfirmDialog setButtonA(String text,
                                    View.OnClickListener listener) {
        btnTextA = text;
        listenerA = listener;
        return this;
    }

    public ConfirmDialog setButtonA(String text,
                                    View.OnClickListener listener, ButtonType type) {
        btnTextA = text;
        listenerA = listener;
        buttonTypeA = type;
        return this;
    }

    public ConfirmDialog setButtonB(String text,
                                    View.OnClickListener listener) {
        btnTextB = text;
        listenerB = listener;
        return this;
    }

    public ConfirmDialog setButtonB(String text,
                                    View.OnClickListener listener, ButtonType type) {
        btnTextB = text;
        listenerB = listener;
        buttonTypeB = type;
        return this;
    }

    public ConfirmDialog setContent(String content) {
        this.content = content;
        return this;
    }

    //按钮类型：defualt（默认），notSuggestion（不建议）
    public enum ButtonType {defualt, notSuggestion}
}
