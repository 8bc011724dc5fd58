/*
 * Provides the base list adapter that combines section indexing for a pinned header with
 * page-by-page loading. getView takes each row from the subclass's getAmazingView, asks for the
 * next page when the last row is bound while automatic loading is armed, then binds the section
 * header and a background picked by row Style. Paging state is shared with subclasses: startLoad
 * resets and requests page initialPage + 1, and the notify methods for more, no more or failed
 * pages re-arm or disarm loading. Those notify methods also report to the HasMorePagesListener,
 * which the list view uses to manage its footer.
 */
package com.baidu.platformsdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.baidu.gamesdk.impl.ID;

public abstract class AmazingAdapter extends BaseAdapter implements OnScrollListener, SectionIndexer {

    public static final String TAG = AmazingAdapter.class.getSimpleName();

    // 标题不可见
    public static final int PINNED_HEADER_GONE = 0;
    // 标题可见
    public static final int PINNED_HEADER_VISIBLE = 1;
    /**
     * Returned for the last row of a section, so the list view slides the header up as the next
     * section's first row arrives.
     */
    public static final int PINNED_HEADER_PUSHED_UP = 2;
    /**
     * Set by AmazingListView.setAdapter and cleared when that view switches to another adapter;
     * every notify method checks it for null.
     */
    HasMorePagesListener hasMorePagesListener;
    /**
     * Number of the last page loaded; requests always ask for page + 1, and resetPage puts it back
     * to initialPage.
     */
    int page = 0;
    int initialPage = 0;
    /**
     * Armed by notifyMayHaveMorePages and cleared when getView fires a request or when loading
     * ends or fails, so each arming yields at most one automatic request.
     */
    boolean automaticNextPageLoading = false;
    /**
     * Last reported scroll state; 0 equals SCROLL_STATE_IDLE.
     */
    int mScrollState = 0;
    private Context context;
    /**
     * Message 0 goes to the base class change notification and any other code to invalidation,
     * bypassing the overridable notify methods.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                handleNotifyDataSetChanged();
            } else {
                handleNotifyDataSetInvalidated();
            }

        }

    };

    public AmazingAdapter(Context context) {
        this.context = context;
    }

    protected Context getContext() { // 方便子类访问.
        return this.context;
    }

    public int getScrollState() {
        return mScrollState;
    }

    void setHasMorePagesListener(HasMorePagesListener hasMorePagesListener) {
        this.hasMorePagesListener = hasMorePagesListener;
    }

    /**
     * 获取分隔项的状态
     *
     * @param position 列表项的位置
     */
    public int getPinnedHeaderState(int position) {
        // Example with sections starting at rows 0 and 5: row 4 is in section 0 and the next
        // section starts at 5, so 4 == 5 - 1 gives PUSHED_UP, while row 3 gives VISIBLE; -1 from
        // getPositionForSection means there is no later section.
        if (position < 0 || getCount() == 0) {
            return PINNED_HEADER_GONE;
        }

        int section = getSectionForPosition(position);
        int nextSectionPosition = getPositionForSection(section + 1);
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    public void setInitialPage(int n) {
        initialPage = n;
    }

    public void resetPage() {
        page = initialPage;
    }

    public void nextPage() {
        page++;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

    public abstract View getAmazingView(final int position, View convertView, ViewGroup parent);

    protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

    protected abstract void onNextPageRequested(int page);

    protected abstract void onEmptyView(boolean show);

    protected abstract void reset();

    /**
     * 配置分隔项
     */
    public abstract void configurePinnedHeader(View header, int position, int alpha);

    @Override
    public abstract int getPositionForSection(int section);

    @Override
    public abstract int getSectionForPosition(int position);

    @Override
    public abstract Object[] getSections();

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The first visible row decides how the list view shows the pinned header.
        if (view instanceof AmazingListView) {
            ((AmazingListView) view).configureHeaderView(firstVisibleItem);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a change into idle from another state triggers the refresh, and it is posted so the
        // rebind runs after this scroll callback has returned.
        if (scrollState != mScrollState && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            mScrollState = scrollState;
            view.post(new Runnable() {

                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        mScrollState = scrollState;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        v = getAmazingView(position, convertView, parent);

        // The flag is cleared before requesting, so rebinding the last row before the result
        // arrives does not ask for the same page twice.
        if (position == getCount() - 1 && automaticNextPageLoading) {
            automaticNextPageLoading = false;
            onNextPageRequestedWrapper(page + 1);
        }

        // True only for the first row of its section; with a section starting at row 5, row 5 gets
        // true and row 6 false.
        bindSectionHeader(v, position, getPositionForSection(getSectionForPosition(position)) == position);

        Style style = getStyle(position);
        configureView(v, position, style);

        return v;
    }

    protected Style getStyle(int position) {
        int totalCount = getCount();
        // One row gives Single; with three rows, row 0 is Top, row 1 Middle and row 2 Bottom.
        return totalCount == 1 ? Style.Single : position == 0 ? Style.Top : position + 1 == totalCount ? Style.Bottom : Style.Middle;
    }

    protected int getBackground(Style style) {
        // The default gives the same value for every style; subclasses override it to vary the
        // background by position.
        return ID.getColor(context, "bdp_white");
    }

    protected void configureView(View v, int position, Style style) {
        if (v == null) {
            return;
        }
        v.setBackgroundResource(getBackground(style));
    }

    public void notifyNoMorePages() {
        automaticNextPageLoading = false;
        if (hasMorePagesListener != null) {
            hasMorePagesListener.noMorePages();
        }
    }

    public void notifyLoadFail() {
        automaticNextPageLoading = false;
        if (hasMorePagesListener != null) {
            hasMorePagesListener.tipLoadFail();
        }
    }

    public void notifyMayHaveMorePages() {
        automaticNextPageLoading = true;
        if (hasMorePagesListener != null) {
            hasMorePagesListener.mayHaveMorePages();
        }
    }

    /**
     * The order matters: clear data, refresh the list, rewind the page, show the loading footer,
     * then request; with initialPage 0 the first request is page 1.
     */
    public void startLoad() {
        reset();
        notifyDataSetChanged();
        resetPage();
        notifyMayHaveMorePages();
        onNextPageRequestedWrapper(page + 1);
    }

    /**
     * Hides the empty view before each request; getView, startLoad and the list view's retry all
     * go through here.
     */
    protected void onNextPageRequestedWrapper(int page) {
        onEmptyView(false);
        onNextPageRequested(page);
    }

    public enum Style {
        Top, Middle, Bottom, Single;
    }

    public interface HasMorePagesListener {
        void mayHaveMorePages();

        void noMorePages();

        void tipLoadFail();
    }

    private void handleNotifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private void handleNotifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

}
