/*
 * Builds the cashier's payment-method screen on top of a PaymodeViewControllerDispatcher, which
 * supplies the order, the selected channel and the marquee items. onCreateView fills in the
 * product name and price and keeps the channel frame, marquee and close view; onInitView then
 * wires the close and marquee clicks. Each data load refreshes a single channel list view. A
 * separate part notification fills the marquee once the items arrive. Choosing a channel is
 * forwarded back to the dispatcher.
 */
package com.baidu.platformsdk.pay.cashier;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.gamesdk.impl.ID;
import com.baidu.gamesdk.impl.StringUtils;
import com.baidu.platformsdk.WebActivity;
import com.baidu.platformsdk.controller.OrientationViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.cashier.activity.MarqueeAdapter;
import com.baidu.platformsdk.pay.cashier.activity.MarqueeTextView;
import com.baidu.platformsdk.pay.cashier.paychannel.CashierChannelViewController;
import com.baidu.platformsdk.pay.cashier.paychannel.PayChannelSource;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.coder.PaymodeItem;

import java.util.List;

/**
 * 收银台支付方式页：订单信息、营销滚动条和支付渠道列表
 */
public class PaymodeViewController extends OrientationViewController implements View.OnClickListener {

    /**
     * 切换到所选渠道的支付界面
     */
    public interface OnChangeViewListener {
        /**
         * Implemented once below and given to the channel list view, so that a chosen channel
         * reaches the dispatcher.
         */
        void gotoCashierView(View view, PayChannel channel);
    }

    private final PaymodeViewControllerDispatcher dispatcher;
    private ViewGroup channelFrame;
    private MarqueeTextView marquee;
    private View imgClose;
    /**
     * Created on the first data load and reused afterwards, so the frame never gets a second list.
     */
    private CashierChannelViewController channelView;

    public PaymodeViewController(ViewControllerManager manager, PaymodeViewControllerDispatcher dispatcher) {
        super(manager, dispatcher);
        this.dispatcher = dispatcher;
    }

    @Override
    protected View onCreateView(Activity activity) {
        // The amount is divided by 100.0 before formatting, so 1999 shows as 19.99 in the
        // bdp_paycenter_amount format.
        View view = LayoutInflater.from(activity).inflate(ID.getLayout(activity, "bdp_paycenter_layout_paymode_main"), null);
        ((TextView) view.findViewById(ID.getId(activity, "txt_product"))).setText(dispatcher.getPayOrder().getProductName());
        ((TextView) view.findViewById(ID.getId(activity, "txt_amount"))).setText(StringUtils.get(activity,
                "bdp_paycenter_amount", dispatcher.getPayOrder().getAmount() / 100.0));
        channelFrame = (ViewGroup) view.findViewById(ID.getId(activity, "frame_channels"));
        marquee = (MarqueeTextView) view.findViewById(ID.getId(activity, "bdp_paycenter_marquee"));
        imgClose = view.findViewById(ID.getId(activity, "imgClose"));
        return view;
    }

    @Override
    protected void onInitView(Activity activity, View view) {
        imgClose.setOnClickListener(this);
        marquee.setOnClickTextCallback(new MarqueeTextView.OnClickTextCallback() {
            @Override
            public void onClickText(int index, String url) {
                // Tapping a marquee entry opens its URL in WebActivity.
                WebActivity.show(getActivity(), null, url);
            }
        });
    }

    @Override
    protected <T> void onLoadData(T data) {
        // The dispatcher's load data is expected to be a PayChannelSource, and anything else fails
        // this cast.
        PayChannelSource source = (PayChannelSource) data;
        if (channelView == null) {
            channelView = new CashierChannelViewController(this, source, changeViewListener);
            channelFrame.addView(channelView.getRootView());
        }
        // Every load, including the first, refreshes the list and re-marks the dispatcher's
        // current channel.
        channelView.refresh();
        channelView.updateSelectedItem(dispatcher.getSelectedChannel());
    }

    @Override
    protected void onPartOperation(int resultCode) {
        // Other part codes are ignored; only the paymode item result updates this screen.
        if (resultCode != PaymodeViewControllerDispatcher.PART_PAYMODE_ITEMS) {
            return;
        }
        // The adapter keeps this list reference and reads it on each call rather than copying it.
        final List<PaymodeItem> items = dispatcher.getItemHolder().getItems();
        marquee.setVisibility(View.VISIBLE);
        marquee.setAdapter(new MarqueeAdapter() {
            @Override
            public int getSize() {
                return items.size();
            }

            @Override
            public boolean canClick(int position) {
                // An entry counts as clickable only when its URL is non-empty.
                return items.get(position).getUrl().length() > 0;
            }

            @Override
            public String getContent(int position) {
                return items.get(position).getContent();
            }

            @Override
            public String getUrl(int position) {
                return items.get(position).getUrl();
            }
        });
        marquee.scroll();
    }

    /**
     * Drops the view argument and passes just the chosen channel to the dispatcher.
     */
    private final OnChangeViewListener changeViewListener = new OnChangeViewListener() {
        @Override
        public void gotoCashierView(View view, PayChannel channel) {
            dispatcher.onChannelSelected(channel);
        }
    };

    @Override
    public void onClick(View v) {
        // 关闭收银台：沿用CashierDeskActivity预设的取消结果
        finishActivityFromController();
    }
}
