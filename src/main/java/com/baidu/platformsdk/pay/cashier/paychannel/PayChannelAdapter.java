/*
 * Adapts a list of PayChannel to the BasePayChannelAdapter calls that PayChannelListLayout makes
 * when it builds item rows, with clickability and taps going to the PayChannelSource.
 */
package com.baidu.platformsdk.pay.cashier.paychannel;

import android.content.Context;

import com.baidu.platformsdk.pay.channel.PayChannel;

import java.util.List;

public class PayChannelAdapter extends BasePayChannelAdapter {
    /**
     * Kept as passed in, not copied, so a rebuild through refresh sees its current contents.
     */
    private List<PayChannel> channels;
    private PayChannelSource selector;
    private int columns;

    public PayChannelAdapter(Context context,
            List<PayChannel> channels, int columns,
            PayChannelSource selector) {
        super(context);
        this.channels = channels;
        this.columns = columns;
        this.selector = selector;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public String getIconRes(int index) {
        return PayChannelResources.getIconResName(channels.get(index).getType());
    }

    @Override
    public String getName(int index) {
        return channels.get(index).getName();
    }

    @Override
    public void onItemClick(int index) {
        // The tapped entry is handed to the source; this adapter keeps no selection of its own.
        selector.onChannelSelected(channels.get(index));
    }

    @Override
    public int getColumns() {
        return columns;
    }

    @Override
    public int getActivityMarkRes(int index) {
        return PayChannelResources.getActivityMarkRes(getContext(), channels.get(index));
    }

    @Override
    public boolean isClickable(int index) {
        // Disabled channels are reported as not clickable, which the list layout shows greyed and
        // without a click listener.
        return selector.isChannelEnabled(channels.get(index));
    }
    @Override
    public PayChannel getChannel(int index) {
        return channels.get(index);
    }
}
