/*
 * Lays out payment-channel cards from a BasePayChannelAdapter as a vertical stack, with one
 * horizontal row per adapter entry and a single fixed-height PayChannelItem in each row. Each item
 * takes its icon, name, greyed state and mark from the adapter and is tagged with its PayChannel,
 * which findItemByChannel later matches by reference. Taps on enabled items call the adapter's
 * onItemClick, and the tapped item is disabled for a second to absorb repeat taps. refresh
 * discards every row and rebuilds from the adapter's current data.
 */
package com.baidu.platformsdk.pay.cashier.paychannel;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.utils.DisplayUtils;

public class PayChannelListLayout extends LinearLayout {
    private Context context;
    private BasePayChannelAdapter adapter;

    private Handler handler;

    private int columns = 2;

    public PayChannelListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PayChannelListLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The handler posts to the main looper, so the delayed re-enable runs on the UI thread.
        handler = new Handler(this.context.getMainLooper());
    }

    public void setAdapter(BasePayChannelAdapter adapter) {
        this.adapter = adapter;
        // Rows are appended to any children already present; only refresh removes them first.
        buildRows();
    }

    public void refresh() {
        // Rebuilding replaces any marks set on items after they were built with the adapter's
        // current values.
        removeAllViews();
        buildRows();
    }

    private void buildRows() {
        if (adapter != null) {
            setOrientation(LinearLayout.VERTICAL);
            LayoutParams lps = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The column count is read from the adapter on each build; the rows built here still
            // hold one item each.
            columns = adapter.getColumns();

            // Despite the name, this is the item count: with one item per row, 3 channels give 3
            // rows, and the third has its separator hidden.
            final int rows = adapter.getCount();

            for (int i = 0; i < rows; i++) {
                LinearLayout rowLayout = new LinearLayout(context);
                rowLayout.setGravity(Gravity.CENTER);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);

                createRowItem(rowLayout, i);
                addView(rowLayout, lps);

            }
        }
    }
    
    public PayChannelItem findItemByChannel(PayChannel channel) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast relies on every direct child being a LinearLayout row, which is what
            // buildRows adds.
            LinearLayout c = (LinearLayout) getChildAt(i);

            if (c.getChildCount() == 0) {
                continue;
            }

            for (int j = 0; j < c.getChildCount(); j++) {
                View v = c.getChildAt(j);

                if (v instanceof PayChannelItem) {
                    PayChannelItem item = (PayChannelItem) v;

                    // An identity comparison: the tag holds the exact object from
                    // adapter.getChannel, so an equal but different instance is not found.
                    if (item.getTag() == channel) {
                        return item;
                    }
                }
            }

        }

        return null;
    }

    // not using
    private PayChannelItem createMarginItem(LinearLayout rowLayout,
            int index, boolean isLeft) {
        PayChannelItem item = new PayChannelItem(context);
        // Weight 1 gives each such item an equal share of the row width. The 2dp margin is applied
        // on every side except the item's outer edge, which is the left edge for a left item and
        // the right edge otherwise.
        LayoutParams lps = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        int space = DisplayUtils.dipToPx(context, 2);

        if (isLeft) {
            lps.setMargins(0, space, space, space);
        } else {
            lps.setMargins(space, space, 0, space);
        }

        // Index -1 marks an empty slot: the item is added invisible with a null tag, so it takes
        // room but carries no channel and has no listener.
        if (index != -1) {
            boolean clickable = adapter.isClickable(index);
            item.setContentResource(adapter.getIconResId(index), 
                    adapter.getDisplayName(index), clickable);

            item.setMarkResource(adapter.getActivityMarkRes(index));

            if (clickable) {
                item.setOnClickListener(new OnPayChannelItemClickListener(
                        index));
            }

            item.setTag(adapter.getChannel(index));

        } else {
            item.setVisibility(View.INVISIBLE);
            item.setTag(null);
        }

        rowLayout.addView(item, lps);

        return item;
    }

    private PayChannelItem createRowItem(LinearLayout rowLayout,
            int index) {
        PayChannelItem item = new PayChannelItem(context);
        LayoutParams lps = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dipToPx(context, 48));
        if (index != -1) {
            // A non-clickable channel gets a greyed icon and no listener, so taps on it do
            // nothing.
            boolean clickable = adapter.isClickable(index);
            item.setContentResource(adapter.getIconResId(index), 
                    adapter.getDisplayName(index), clickable);

            item.setMarkResource(adapter.getActivityMarkRes(index));

            if (clickable) {
                item.setOnClickListener(new OnPayChannelItemClickListener(
                        index));
            }

            item.setTag(adapter.getChannel(index));

        } else {
            item.setVisibility(View.INVISIBLE);
            item.setTag(null);
        }

        // The last entry hides its separator so that no line trails the final card.
        if (index == (adapter.getCount() - 1)) {
            item.hideSeparator();
        }

        rowLayout.addView(item, lps);

        return item;
    }

    private class OnPayChannelItemClickListener implements
            View.OnClickListener {
        /**
         * The adapter index fixed when the row was built; if the adapter's data changes, refresh
         * must rebuild the rows so that the indexes match.
         */
        private int position;

        public OnPayChannelItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(final View v) {
            // The view is disabled before the callback runs and re-enabled 1000 ms later through
            // the handler, so a rapid second tap on the same card is ignored.
            v.setClickable(false);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setClickable(true);
                }
            }, 1000);

            if (adapter != null) {
                adapter.onItemClick(position);
            }
        }

    }
}
