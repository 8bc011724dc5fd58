/*
 * Shows a dialog offering up to three alternative usernames and reports which one the user picks.
 * showSuggestionDialog is the entry point: with a non-empty list it builds the dialog, stores the
 * list and listener, then shows it; otherwise it only shows a toast. onInflateView fills the
 * buttons from the stored list. onClick maps the tapped button back to the list entry at the same
 * index, calls the listener and dismisses.
 */
package com.baidu.platformsdk.account.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.gamesdk.impl.ID;
import com.baidu.gamesdk.impl.StringUtils;
import com.baidu.platformsdk.utils.DisplayUtils;
import com.baidu.platformsdk.utils.ToastUtils;
import com.baidu.platformsdk.widget.BaseDialog;

import java.util.List;

/**
 * 创建用户名失败的时候，给一些备选的联想用户名
 *
 */
public class SuggestionUsernameDialog extends BaseDialog implements View.OnClickListener {

    private Button firstSuggestionButton;
    private Button secondSuggestionButton;
    private Button thirdSuggestionButton;
    private ImageView closeImage;

    /**
     * Receives either the chosen name or the cancel; when it is null, any click just dismisses the
     * dialog.
     */
    private OnSuggestionNameSelectedListener suggestionListener;
    /**
     * Read when the view is inflated, so it must be set before that happens; only the first three
     * entries are ever shown.
     */
    private List<String> suggestions;

    public SuggestionUsernameDialog(Context context) {
        super(context);
    }

    @Override  
    protected View onInflateView(LayoutInflater inflater) {
        View view =
            inflater.inflate(ID.getLayout(context, "bdp_dialog_suggestion_username"), null);
        firstSuggestionButton = (Button) view.findViewById(ID.getId(context, "btnName1"));
        secondSuggestionButton = (Button) view.findViewById(ID.getId(context, "btnName2"));
        thirdSuggestionButton = (Button) view.findViewById(ID.getId(context, "btnName3"));
        closeImage = (ImageView) view.findViewById(ID.getId(context, "imgClose"));
        // A button is made visible and clickable only if a matching entry exists. For example, a
        // two-item list fills the first and second buttons and leaves the third with no text or
        // listener.
        if (suggestions != null && suggestions.size() > 0) {
            firstSuggestionButton.setVisibility(View.VISIBLE);
            firstSuggestionButton.setText(suggestions.get(0));
            firstSuggestionButton.setOnClickListener(this);
            if (suggestions.size() > 1) {
                secondSuggestionButton.setVisibility(View.VISIBLE);
                secondSuggestionButton.setText(suggestions.get(1));
                secondSuggestionButton.setOnClickListener(this);
            }
            if (suggestions.size() > 2) {
                thirdSuggestionButton.setVisibility(View.VISIBLE);
                thirdSuggestionButton.setText(suggestions.get(2));
                thirdSuggestionButton.setOnClickListener(this);
            }
        }
        // The close icon is wired unconditionally, so the dialog can always be dismissed even if
        // no suggestion was filled in.
        closeImage.setOnClickListener(this);
        return view;
    }

    @Override
    public void onScreenOrientationChanged() {
        int screenOrientation = DisplayUtils.getScreenOrientation(context);
        int leftPadding = DisplayUtils.dipToPx(context, 10.0F);
        int width = 0;
        // Width is the chosen screen dimension minus 10dp on each side. With a 1080-pixel width
        // and 30-pixel padding, the window becomes 1020 pixels wide. Any other orientation value
        // leaves the width at 0.
        if (screenOrientation == 1) {
            width = DisplayUtils.getScreenWidth(context) - leftPadding * 2;
        }
        else if (screenOrientation == 0) {
            width = DisplayUtils.getScreenHeight(context) - leftPadding * 2;
        }
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void setSuggestions(List<String> suggestions) {
        this.suggestions = suggestions;
    }

    private void setOnSuggestionNameSelectedListener(OnSuggestionNameSelectedListener suggestionListener) {
        this.suggestionListener = suggestionListener;
    }

    @Override
    public void onClick(View v) {
        if (suggestionListener == null) {
            dismiss();
        }
        else {
            // Buttons are matched by identity, and each button's list index equals its position,
            // so the first button reports suggestions.get(0).
            if (v == firstSuggestionButton) {
                suggestionListener.onSuggestionNameSelect(suggestions.get(0));
                dismiss();
            }
            else if (v == secondSuggestionButton) {
                suggestionListener.onSuggestionNameSelect(suggestions.get(1));
                dismiss();
            }
            else if (v == thirdSuggestionButton) {
                suggestionListener.onSuggestionNameSelect(suggestions.get(2));
                dismiss();
            }
            else if (v == closeImage) {
                suggestionListener.onCancel();
                dismiss();
            }
        }
    }

    public static void showSuggestionDialog(Context context, List<String> suggestions,
                                            OnSuggestionNameSelectedListener listener) {
        // A null or empty list never opens the dialog; the user sees the name-exists toast
        // instead.
        if(suggestions != null && suggestions.size() > 0){        	
	        SuggestionUsernameDialog dialog = new SuggestionUsernameDialog(context);
	        dialog.setSuggestions(suggestions);
	        dialog.setOnSuggestionNameSelectedListener(listener);
	        dialog.show();
        }
        else{
        	ToastUtils.show(context,StringUtils.get(context, "bdp_account_register_name_exist_tip"));
        }
    }

    public interface OnSuggestionNameSelectedListener {

        void onCancel();

        void onSuggestionNameSelect(String name);
    }

}
