/*
 * Builds a dialog that guides a visitor account to upgrade, with an upgrade button, a close icon
 * and an optional enter-game row. The setters only store the title, message, listeners and row
 * flag. onInflateView reads them while building the view, so values set after inflation are not
 * shown. The back key is ignored, and onScreenOrientationChanged fits the window width to the
 * screen minus a margin.
 */
package com.baidu.platformsdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.utils.DisplayUtils;

public class VisitorBindGuideDialog extends BaseDialog {

	private String guest;
	private View.OnClickListener close_listener;
	private View.OnClickListener upgrade_listener;
	private View.OnClickListener enter_game_listener;

	private TextView tv_guest_title;
	private TextView tv_context;
	private TextView txt_enter_game;
	private ImageView imgClose;

	private Button btnUpgrade;

    private LinearLayout ll_view_enter_game;

	private String content;
	/**
	 * Decides whether the enter-game row is shown. It is false unless setUpgradeListener passes
	 * true.
	 */
	private boolean visible = false;

	public VisitorBindGuideDialog(Context context) {
		super(context);
	}

	@Override
	protected View onInflateView(LayoutInflater inflater) {
		View root_view = inflater.inflate(ID.getLayout(context, "bdp_dialog_visitor_bind_guide"), null);
		tv_guest_title = (TextView) root_view.findViewById(ID.getId(context, "tv_guest_title"));
		btnUpgrade = (Button) root_view.findViewById(ID.getId(context, "btnUpgrade"));
 		tv_context = (TextView) root_view.findViewById(ID.getId(context, "tv_hint"));
		txt_enter_game = (TextView) root_view.findViewById(ID.getId(context, "tv_enter_game"));
        ll_view_enter_game = (LinearLayout) root_view.findViewById(ID.getId(context, "ll_view_enter_game"));
		imgClose = (ImageView) root_view.findViewById(ID.getId(context, "imgClose"));

		btnUpgrade.setOnClickListener(upgrade_listener);
		txt_enter_game.setOnClickListener(enter_game_listener);
        // The same handler is set on both the text and its enclosing row, so a tap on either one
        // runs it.
        ll_view_enter_game.setOnClickListener(enter_game_listener);
		// The text itself is always made visible. Whether it can be seen depends on the row
		// visibility set below.
		txt_enter_game.setVisibility(View.VISIBLE);
		imgClose.setOnClickListener(close_listener);

		// A null or empty title or message keeps the layout's own text.
		if (!TextUtils.isEmpty(guest))
			tv_guest_title.setText(guest);

		if (!TextUtils.isEmpty(content))
			tv_context.setText(content);

		if(visible)
            ll_view_enter_game.setVisibility(View.VISIBLE);
        else
            ll_view_enter_game.setVisibility(View.GONE);

		return root_view;
	}

	public VisitorBindGuideDialog setContent(String guest, String content) {
		this.guest = guest;
		this.content = content;
		return this;
	}

	/** 进入游戏按钮点击事件 */
	public VisitorBindGuideDialog setEnterGameListener(
			View.OnClickListener enter_game_listener) {
		this.enter_game_listener = enter_game_listener;
		return this;
	}

	/** 马上升级按钮点击事件 */
	public VisitorBindGuideDialog setUpgradeListener(boolean visible, View.OnClickListener upgrade_listener) {
		this.upgrade_listener = upgrade_listener;
		this.visible = visible;
		return this;
	}

	/** 关闭按钮点击事件 */
	public VisitorBindGuideDialog setCloseListener(
			View.OnClickListener close_listener) {
		this.close_listener = close_listener;
		return this;
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onScreenOrientationChanged() {
		int screenOrientation = DisplayUtils.getScreenOrientation(context);
		int width = 0;
		int dialogMargin = DisplayUtils.dipToPx(context, 15.0F);
		// For example, in orientation 0 on a screen 1920 px high with a 45 px margin, the width
		// becomes 1920 - 90 = 1830 px. An unmatched value leaves the width at 0, and the height
		// always wraps the content.
		if (screenOrientation == 1) {
			width = DisplayUtils.getScreenWidth(context) - dialogMargin * 2;
		} else if (screenOrientation == 0) {
			width = DisplayUtils.getScreenHeight(context) - dialogMargin * 2;
		}
		getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
	}
}
