/*
 * Provides a row view holder that remembers its list position and reports clicks on its view as
 * that position to an OnItemClickListener; subclasses find their child views in initView.
 */
package com.baidu.platformsdk.widget;

import android.view.View;

public abstract class NdListItemHolder implements View.OnClickListener {
    /**
     * Stays -1 until setPosition is called.
     */
    private int mPos = -1;
    private OnItemClickListener mListener;

    public NdListItemHolder() {
    }

    /**
     * Registers this holder as the view's click handler and keeps the listener for onClick.
     */
    public void applyClick(View v, OnItemClickListener listener) {
        v.setOnClickListener(this);
        mListener = listener;
    }

    public void setPosition(int position) {
        mPos = position;
    }

    public int getPosition() {
        return mPos;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemClick(mPos);
        }
    }

    public abstract void initView(View view);

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
