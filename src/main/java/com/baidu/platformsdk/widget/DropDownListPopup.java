/*
 * Shows a list adapter's items in a popup window sized from the view it drops down from. The
 * factory builds the popup with a single AmazingListView as its content. Callers set the adapter
 * and selection listener, then call showAsDropDown, which resizes the popup to the anchor before
 * showing it.
 */
package com.baidu.platformsdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public class DropDownListPopup extends PopupWindow {
	private static final int MAX_ITEMS = 3;

	private Context mContext;
	private AmazingListView mAmazingListView;
	private AdapterView.OnItemSelectedListener mOnItemSelectedListener;

	public static DropDownListPopup build(Context context) {
		return new DropDownListPopup(context);
	}

	private DropDownListPopup(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		setFocusable(true);
		setOutsideTouchable(true);
		buildAmazingListView();
	}

	private void buildAmazingListView() {
		mAmazingListView = new AmazingListView(mContext);
		if (mOnItemSelectedListener != null)
			mAmazingListView.setOnItemSelectedListener(mOnItemSelectedListener);

		setContentView(mAmazingListView);
	}

	public void setAdapter(ListAdapter mAdapter) {
		mAmazingListView.setAdapter(mAdapter);
	}

	/**
	 * Width matches the anchor and height is three anchor heights, so a 400x48 px anchor gives a
	 * 400x144 popup. The anchor must already be laid out, or both sizes come out 0.
	 */
	private void setParam(View parent) {
		int width = parent.getWidth();
		setWidth(width);
		setHeight(parent.getHeight() * MAX_ITEMS);
	}

	@Override
	public void showAsDropDown(View anchor) {
		setParam(anchor);
		super.showAsDropDown(anchor);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		setParam(anchor);
		super.showAsDropDown(anchor, xoff, yoff);
	}

	public void setOnItemSelectedListener(
			AdapterView.OnItemSelectedListener mOnItemSelectedListener) {
		this.mOnItemSelectedListener = mOnItemSelectedListener;
		mAmazingListView.setOnItemSelectedListener(mOnItemSelectedListener);
	}
}
