/*
 * Provides a footer bar with a progress spinner and a tip text that switches between a loading
 * state and a load-failed state. In the failed state the whole bar is clickable, and a tap is
 * passed to the OnLoadRetryListener, which AmazingListView sets on itself. The mLoading flag makes
 * each setter a no-op when the bar is already in that state.
 */
package com.baidu.platformsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.platformsdk.common.SdkWidget;
import com.baidu.gamesdk.impl.ID;

public class AmazingLoadingBar extends LinearLayout implements OnClickListener, SdkWidget {
    private ProgressBar mProgressBar;
    private TextView mTip;
    private OnLoadRetryListener mListener;
    /**
     * Starts true, so the first setLoadingTip changes nothing and the inflated layout's look
     * stands.
     */
    private boolean mLoading = true;

    public AmazingLoadingBar(Context context) {
        super(context);
    }

    public AmazingLoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadRetryListener(OnLoadRetryListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both setters use these views, so the bar must be inflated from a layout containing these
        // ids.
        mProgressBar = (ProgressBar) findViewById(ID.getId(getContext(), "progress_bar"));
        mTip = (TextView) findViewById(ID.getId(getContext(), "progress_tip"));
    }

    public void setLoadingTip() {
        if (!mLoading) {
            mLoading = true;
            mProgressBar.setVisibility(View.VISIBLE);
            mTip.setText(ID.getString(getContext(), "bdp_amazing_loading"));
            setOnClickListener(null);
        }
    }

    public void setErrorTip() {
        if (mLoading) {
            mLoading = false;
            mProgressBar.setVisibility(View.GONE);
            mTip.setText(ID.getString(getContext(), "bdp_amazing_loading_fail"));
            // Clicks are enabled only in the error state; setLoadingTip removes them, so taps
            // while loading cannot trigger another request.
            setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onLoadRetry();
        }
    }

    public interface OnLoadRetryListener {
        void onLoadRetry();
    }
}
