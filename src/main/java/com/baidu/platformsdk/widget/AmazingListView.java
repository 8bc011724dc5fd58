/*
 * Provides a ListView that draws a pinned section header over its rows and shows a loading footer
 * for paged adapters. setAdapter accepts only an AmazingAdapter, makes itself that adapter's
 * more-pages listener and installs the adapter as scroll listener. Scrolling therefore flows from
 * adapter.onScroll into configureHeaderView, and paging results flow back through
 * mayHaveMorePages, noMorePages and tipLoadFail to add, remove or change the footer. The header
 * view is measured and laid out here without being added as a child, and is drawn by hand in
 * dispatchDraw. A tap on the footer in its error state calls back into the adapter to request the
 * same page again.
 */
package com.baidu.platformsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.platformsdk.common.SdkWidget;
import com.baidu.gamesdk.impl.ID;

public class AmazingListView extends ListView implements SdkWidget, AmazingAdapter.HasMorePagesListener, AmazingLoadingBar.OnLoadRetryListener {

    public static final String TAG = AmazingListView.class.getSimpleName();
    private AmazingAdapter adapter;
    /**
     * Inflated on the first setAdapter; footerViewAttached records whether it is currently in the
     * list, so it is added at most once.
     */
    AmazingLoadingBar listFooter;
    boolean footerViewAttached = false;
    private View mHeaderView;
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;
    /**
     * First visible row saved when the window goes GONE and restored when it becomes VISIBLE
     * again.
     */
    private int scrollPosition;

    public AmazingListView(Context context) {
        super(context);
    }

    public AmazingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmazingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 设置标题view
    public void setPinnedHeaderView(View view) {
        mHeaderView = view;

        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        // Triggers onMeasure and onLayout, which size and place the new header.
        requestLayout();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (visibility == View.GONE) {
            scrollPosition = getFirstVisiblePosition();
        } else if (visibility == View.VISIBLE) {
            // Restores only if the row still exists: saved row 10 with 8 rows is skipped.
            if (getAdapter() != null && getAdapter().getCount() > scrollPosition) {
                this.setSelection(scrollPosition);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is not a child, so its size is measured against the list's own specs and
            // cached for layout and for the push-up math.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 左上端的坐标轴和长宽
        if (mHeaderView != null) {
            // Puts the header back at the top after each layout pass, then adjusts it to the
            // current first visible row.
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    public void configureHeaderView(int position) {
        if (mHeaderView == null) {
            return;
        }

        int state = adapter.getPinnedHeaderState(position);
        switch (state) {
            case AmazingAdapter.PINNED_HEADER_GONE: {
                mHeaderViewVisible = false;
                break;
            }

            case AmazingAdapter.PINNED_HEADER_VISIBLE: {

                adapter.configurePinnedHeader(mHeaderView, position, 255);

                // Relayout happens only when the header has moved, which avoids layout work on
                // every scroll frame.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }

                mHeaderViewVisible = true;

                break;
            }

            case AmazingAdapter.PINNED_HEADER_PUSHED_UP: {
                // With no child rows yet, it returns without changing mHeaderViewVisible.
                View firstView = getChildAt(0);

                if (firstView == null) {
                    return;
                }
                // Example: header 40 px tall at top 0 and first row bottom at 30 gives y = -10, so
                // the header sits 10 px above the top, with alpha 255 * 30 / 40 = 191 by integer
                // division.
                int bottom = firstView.getBottom();
                int headerHeight = mHeaderView.getHeight();
                int y;
                int alpha;
                // 一个段的最后一个item逐渐往上推出segment header.
                if (bottom < headerHeight) {
                    y = (bottom - headerHeight);
                    alpha = 255 * (headerHeight + y) / (headerHeight - mHeaderView.getTop());
                } else {
                    y = 0;
                    alpha = 255;

                }

                adapter.configurePinnedHeader(mHeaderView, position, alpha);
                // Moves the header only when its offset has changed.
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }

                mHeaderViewVisible = true;
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (mHeaderViewVisible) {
            // Drawn after the children so it covers the rows underneath.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    public View getFooter() {
        return listFooter;
    }

    private void setLoadingView(AmazingLoadingBar listFooter) {
        this.listFooter = listFooter;
        this.listFooter.setOnLoadRetryListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other type is rejected, null included, because null is not an instance of
        // AmazingAdapter.
        if (!(adapter instanceof AmazingAdapter))
            throw new IllegalArgumentException(AmazingListView.class.getSimpleName() + " must use adapter of type " + AmazingAdapter.class.getSimpleName());

        if (listFooter == null) {
            setLoadingView((AmazingLoadingBar) inflate(getContext(), ID.getLayout(getContext(), "bdp_amazing_loading_view"), null));
        }

        // Detaches the old adapter so it no longer reports paging results to this view.
        if (this.adapter != null) {
            this.adapter.setHasMorePagesListener(null);
            setOnScrollListener(null);
        }

        this.adapter = (AmazingAdapter) adapter;
        this.adapter.setHasMorePagesListener(this);
        setOnScrollListener((AmazingAdapter) adapter);
        // Adding a throwaway footer before super.setAdapter makes ListView wrap the adapter in its
        // header/footer wrapper, so the loading footer can be added and removed later.
        View v = new View(getContext());
        super.addFooterView(v);
        super.setAdapter(adapter);
        super.removeFooterView(v);
    }

    @Override
    public void noMorePages() {
        if (listFooter != null) {
            // Removes the footer whether or not it was attached, then records it as detached.
            removeFooterView(listFooter);
        }

        footerViewAttached = false;
    }

    @Override
    public void mayHaveMorePages() {
        // Guarded so the footer is added only once; setLoadingTip also takes the bar out of its
        // error state.
        if (!footerViewAttached && listFooter != null) {
            addFooterView(listFooter);
            listFooter.setLoadingTip();
            footerViewAttached = true;
        }
    }

    public boolean isLoadingViewVisible() {
        return footerViewAttached;
    }

    @Override
    public void tipLoadFail() {
        // The error tip is shown only while the footer is attached.
        if (listFooter != null && footerViewAttached) {
            listFooter.setErrorTip();
        }
    }

    @Override
    public void onLoadRetry() {
        // A failure does not advance page, so page + 1 asks again for the page that failed.
        if (listFooter != null && footerViewAttached) {
            listFooter.setLoadingTip();
            adapter.onNextPageRequestedWrapper(adapter.page + 1);
        }
    }

}
