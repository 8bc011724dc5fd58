/*
 * Provides an AmazingAdapter backed by a list that grows one page at a time. A subclass fetches a
 * page, then passes the response to onReceiveSuccess, which parses it into items, appends them,
 * advances page and uses hasMorePage to keep loading armed or finish. Row views use the holder
 * pattern, and positions reported by holders are turned into items for the OnItemClickListener.
 * Section lookups always give 0, so getView flags only row 0 as a section start, and the
 * pinned-header hooks do nothing.
 */
package com.baidu.platformsdk.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class PaginationAdapter<K, V> extends AmazingAdapter implements NdListItemHolder.OnItemClickListener {

    protected List<V> mArrays = new ArrayList<V>();
    private OnItemClickListener<V> mListener;

    public PaginationAdapter(Context context) {
        super(context);
    }

    protected abstract List<V> parse(K k);

    protected abstract boolean hasMorePage(K k);

    protected abstract View inflateView();

    protected abstract void bindData(int position, V v, NdListItemHolder holder);

    protected abstract void unbindData(NdListItemHolder holder);

    protected abstract NdListItemHolder initHolder(View view);

    @Override
    public int getCount() {
        return mArrays.size();
    }

    @Override
    public V getItem(int position) {
        return mArrays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected void reset() {
        // Emptiness is checked before clearing, so the empty view and refresh happen only if items
        // were dropped.
        boolean empty = this.isEmpty();
        mArrays.clear();
        if (!empty) {
            this.onEmptyView(true);
            notifyDataSetChanged();
        }
    }

    public void remove(V item) {
        // Removal matches by equals; the empty view is shown whenever the list ends up empty, even
        // if nothing was removed.
        boolean res = mArrays.remove(item);
        if (this.getCount() == 0) {
            this.onEmptyView(true);
        }

        if (res) {
            notifyDataSetChanged();
        }
    }

    public void add(V item) {
        // The empty view is hidden only when the first item arrives.
        boolean empty = this.isEmpty();
        mArrays.add(item);
        if (empty) {
            this.onEmptyView(false);
        }
        notifyDataSetChanged();
    }

    protected void onReceiveSuccess(K k) {
        // A null parse result is allowed, and page still advances: from 0, the first success makes
        // it 1, so the next request is page 2.
        List<V> list = parse(k);
        if (list != null) {
            mArrays.addAll(list);
        }

        this.nextPage();

        if (hasMorePage(k)) {
            this.notifyMayHaveMorePages();
        } else {
            this.notifyNoMorePages();
            // The empty view is shown only when the last page arrives and nothing has loaded.
            if (getCount() == 0) {
                onEmptyView(true);
            }
        }
        notifyDataSetChanged();
    }

    protected void onReceiveFail() {
        notifyLoadFail();
    }

    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        NdListItemHolder holder = null;
        // A holder is created once per inflated view and kept as its tag; recycled views are
        // unbound before rebinding, so their tag must hold a holder from this adapter.
        if (v == null) {
            v = inflateView();
            holder = initHolder(v);
            v.setTag(holder);
        } else {
            holder = (NdListItemHolder) v.getTag();
            unbindData(holder);
        }
        // The position is refreshed on every bind so clicks report the row currently shown.
        holder.setPosition(position);
        bindData(position, getItem(position), holder);
        return v;
    }

    @Override
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
    }

    public void setOnItemClickListener(OnItemClickListener<V> listener) {
        mListener = listener;
    }

    @Override
    public void onItemClick(int position) {
        if (mListener != null) {
            // Bounds check drops a position that no longer exists, such as one reported after
            // removals.
            if (position < mArrays.size()) {
                mListener.onItemClick(mArrays.get(position));
            }
        }
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public interface OnItemClickListener<V> {
        public void onItemClick(V item);
    }
}
