/*
 * Builds a dialog that reports a failed visitor-account binding, with a close icon, a login button
 * and an optional change-account button. Callers chain the setters, which only store the message
 * text, listeners and a visibility flag. onInflateView reads those fields while it builds the
 * view, so setters called after inflation do not reach the views. Back presses are ignored, and
 * onScreenOrientationChanged sizes the window to the screen minus a margin.
 */
package com.baidu.platformsdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.utils.DisplayUtils;

public class VisitorBindFailDialog extends BaseDialog {

	private View.OnClickListener close_listener;
	private View.OnClickListener change_account_listener;
	private View.OnClickListener account_login_listener;

	private TextView tv_guest_title;
	private TextView tv_context;
	private ImageView imgClose;

	private Button btn_change_account;
	private Button btn_account_login;

	private String content;

	/**
	 * Decides whether the change-account button is shown. It is false by default, so the button is
	 * hidden unless setAccountChangeListener passes true.
	 */
	private boolean visible = false;

	public VisitorBindFailDialog(Context context) {
		super(context);
	}
	
	@Override
	protected View onInflateView(LayoutInflater inflater) {
		View root_view = inflater.inflate(ID.getLayout(context, "bdp_dialog_visitor_bind_fail"), null);
		tv_guest_title = (TextView) root_view.findViewById(ID.getId(context, "tv_guest_title"));
		btn_change_account = (Button) root_view.findViewById(ID.getId(context,"btn_change_account"));
		tv_context = (TextView) root_view.findViewById(ID.getId(context, "tv_hint"));
		btn_account_login = (Button) root_view.findViewById(ID.getId(context,"btn_account_login"));
		imgClose = (ImageView) root_view.findViewById(ID.getId(context, "imgClose"));

		btn_change_account.setOnClickListener(change_account_listener);
		btn_change_account.setVisibility(visible ? View.VISIBLE : View.GONE);
		btn_account_login.setOnClickListener(account_login_listener);
		imgClose.setOnClickListener(close_listener);

		// A null or empty message keeps the text the layout already has.
		if (!TextUtils.isEmpty(content))
			tv_context.setText(content);

		return root_view;
	}

	public VisitorBindFailDialog setContent(String content) {
		this.content = content;
		return this;
	}

	public VisitorBindFailDialog setAccountLoginListener(
			View.OnClickListener account_login_listener) {
		this.account_login_listener = account_login_listener;
		return this;
	}

	/**
	 * Stores the change-account handler and whether that button is shown. A hidden button keeps
	 * the handler but cannot be clicked.
	 */
	public VisitorBindFailDialog setAccountChangeListener(boolean visible, View.OnClickListener account_change_listener) {
		this.change_account_listener = account_change_listener;
		this.visible = visible;
		return this;
	}

	/** 关闭按钮点击事件 */
	public VisitorBindFailDialog setCloseListener(
			View.OnClickListener close_listener) {
		this.close_listener = close_listener;
		return this;
	}

	/**
	 * The body is empty, so pressing back does not dismiss the dialog here.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onScreenOrientationChanged() {
		int screenOrientation = DisplayUtils.getScreenOrientation(context);
		int width = 0;
		// 15 dp is converted to pixels for the current screen density, and that margin is removed
		// from both sides.
		int dialogMargin = DisplayUtils.dipToPx(context, 15.0F);
		// Orientation 1 uses the screen width and 0 the screen height, minus the margin on both
		// sides. For example, if dipToPx gives 45px on a 1080px-wide screen, the width is 1080 - 90
		// = 990. Any other value leaves the width at 0.
		if (screenOrientation == 1) {
			width = DisplayUtils.getScreenWidth(context) - dialogMargin * 2;
		} else if (screenOrientation == 0) {
			width = DisplayUtils.getScreenHeight(context) - dialogMargin * 2;
		}
		getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
	}

}
