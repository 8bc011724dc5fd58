/*
 * Runs the cashier's pay-mode page. It holds the order, cashier parameters, options and user, and
 * creates the channel source and item holder when the view is set up. It shows a loading state
 * until the channel source calls back into refresh or showLoadError. Picking a channel builds a
 * PayChannelFlow for that channel's type; the flow reads the order and user through the getters
 * here and reports back through the pay callback. The default callback ends the cashier by turning
 * the pay status into a numeric result code, so replacing it with setPayCallback changes how the
 * cashier finishes.
 */
package com.baidu.platformsdk.pay.cashier;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.baidu.gamesdk.impl.StringUtils;
import com.baidu.platformsdk.controller.OrientationDispatcherViewController;
import com.baidu.platformsdk.controller.OrientationViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.cashier.activity.PaymodeItemHolder;
import com.baidu.platformsdk.pay.cashier.paychannel.PayChannelSource;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.channel.ali.AliPayFlow;
import com.baidu.platformsdk.pay.channel.flow.PayChannelFlow;
import com.baidu.platformsdk.pay.channel.qqwallet.QQWalletChannel;
import com.baidu.platformsdk.pay.channel.tencent.TencentWapChannel;
import com.baidu.platformsdk.pay.channel.weixin.WeixinPayChannel;
import com.baidu.platformsdk.pay.model.CashierParams;
import com.baidu.platformsdk.pay.model.PayCallback;
import com.baidu.platformsdk.pay.model.PayOptions;
import com.baidu.platformsdk.pay.model.PayOrderMapper;
import com.baidu.platformsdk.pay.model.PayUser;
import com.baidu.platformsdk.pay.result.PayResultStatus;
import com.baidu.platformsdk.utils.ToastUtils;

/**
 * 收银台支付方式页的中枢：持有订单，加载渠道和营销条目，把选中的渠道交给支付流程，并以结果结束收银台。
 * 结果码：0成功，-3001取消，-3002失败，-3003已提交待确认
 */
public class PaymodeViewControllerDispatcher extends OrientationDispatcherViewController {
    /** refresh(int)的参数：营销条目已更新 */
    public static final int PART_PAYMODE_ITEMS = 9999;

    private final PayOrderMapper payOrder;
    private final CashierParams cashierParams;
    private final PayOptions payOptions;
    private final PayUser payUser;
    /**
     * The order, params, options and user are fixed for the life of the page. The channel source
     * and item holder stay null until onInitView runs, so their getters and refresh must not be
     * used before then.
     */
    private PayChannelSource channelSource;
    private PaymodeItemHolder itemHolder;
    private PayChannel selectedChannel;
    private PayCallback payCallback;

    public PaymodeViewControllerDispatcher(ViewControllerManager manager, PayOrderMapper payOrder,
            CashierParams cashierParams, PayOptions payOptions, PayUser payUser) {
        super(manager);
        this.payOrder = payOrder;
        this.cashierParams = cashierParams;
        // The callback extra from the cashier parameters is copied onto the order here, before any
        // flow reads the order.
        payOrder.setCallbackExtra(cashierParams.getCallbackExtra());
        this.payOptions = payOptions;
        this.payUser = payUser;
        // The default callback lets the base behavior run first and then finishes the cashier with
        // the mapped result code, so every flow result ends the cashier.
        this.payCallback = new PayCallback() {
            @Override
            public void onPayResult(PayResultStatus status, String desc, String orderId) {
                super.onPayResult(status, desc, orderId);
                finishWithResult(status, desc);
            }
        };
    }

    @Override
    protected OrientationViewController onCreatePortraitViewController(ViewControllerManager manager) {
        // Both orientations use the same page controller, which reads its state from this
        // dispatcher.
        return new PaymodeViewController(manager, this);
    }

    @Override
    protected OrientationViewController onCreateLandscapeViewController(ViewControllerManager manager) {
        return new PaymodeViewController(manager, this);
    }

    @Override
    protected void onInitView(Activity activity, View view) {
        super.onInitView(activity, view);
        channelSource = new PayChannelSource(this);
        itemHolder = new PaymodeItemHolder(this);
        // Loading stays visible until refresh or showLoadError hides it. Both loads start only
        // after the source and holder exist, because they call back into this dispatcher.
        loadStatusShow(null);
        channelSource.loadChannels();
        itemHolder.loadItems();
    }

    /**
     * 渠道加载完成后刷新支付方式页；有默认渠道选项时先选中它
     */
    public void refresh() {
        loadStatusHide();
        // The pay options preselect a channel only when nothing is selected yet and the list has
        // loaded. The loop does not stop at the first match, so if several channels share the
        // requested type, the last one wins.
        if (selectedChannel == null && payOptions != null && channelSource.getPayList() != null) {
            for (PayChannel channel : channelSource.getPayList()) {
                if (channel.getType().equals(payOptions.getChannelType())) {
                    selectedChannel = channel;
                }
            }
        }
        startRefresh(channelSource);
    }

    public void refresh(int part) {
        // Partial refresh, for example PART_PAYMODE_ITEMS when the marketing items have arrived.
        onPartOperation(part);
    }

    /**
     * 渠道加载失败：提示并以失败结束收银台
     */
    public void showLoadError(String msg) {
        loadStatusHide();
        // A null or empty message falls back to a localized default text, which is both shown in
        // the toast and used as the failure description.
        String desc = TextUtils.isEmpty(msg) ? StringUtils.get(getContext(), "bdp_paycenter_tips_passport_invalid_passport") : msg;
        ToastUtils.show(getContext(), desc);
        finishWithResult(PayResultStatus.fail, desc);
    }

    /**
     * 选中渠道即开始该渠道的支付流程；本版本没有支付流程的渠道只提示
     */
    public void onChannelSelected(PayChannel channel) {
        // The channel is recorded before its type is checked, so an unsupported channel stays
        // selected even though no payment starts.
        selectedChannel = channel;
        PayChannelFlow flow;
        if ("".equals(channel.getType())) {
            flow = new AliPayFlow();
        } else if ("QQWalletPay".equals(channel.getType())) {
            flow = new QQWalletChannel();
        } else if ("TencentPay".equals(channel.getType())) {
            flow = new TencentWapChannel();
        } else if ("WeixinWallet".equals(channel.getType())) {
            flow = new WeixinPayChannel();
        } else {
            // Types without a flow only show the unavailable toast and return, so no result is
            // reported and the cashier stays open.
            ToastUtils.show(getContext(), StringUtils.get(getContext(), "bdp_paycenter_paychannel_unavailable"));
            return;
        }
        // init must come before start, because start relies on the order, channel and user that
        // init copies in.
        flow.init(this, channel);
        flow.start();
    }

    public PayChannel getSelectedChannel() {
        return selectedChannel;
    }

    public PayChannelSource getChannelSource() {
        return channelSource;
    }

    public PaymodeItemHolder getItemHolder() {
        return itemHolder;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    /**
     * 充值订单由用户选择金额；游戏订单金额固定
     */
    public boolean isRechargeOrder() {
        return !payOrder.isFixedAmount();
    }

    public boolean isCardPay() {
        // False until a channel is chosen or preselected by refresh.
        return selectedChannel != null && channelSource.isCardChannel(selectedChannel);
    }

    /**
     * 充值卡支付时按订单金额扣卡
     */
    public long getCardAmount() {
        return payOrder.getAmount();
    }

    public PayOrderMapper getPayOrder() {
        return payOrder;
    }

    public CashierParams getCashierParams() {
        return cashierParams;
    }

    public PayUser getPayUser() {
        return payUser;
    }

    /**
     * Any status other than success, cancel or submit falls into the default branch and gets the
     * failure code. The order info is passed along with the code and description.
     */
    private void finishWithResult(PayResultStatus status, String desc) {
        int code;
        switch (status) {
            case success:
                code = 0;
                break;
            case cancel:
                code = -3001;
                break;
            case submit:
                code = -3003;
                break;
            default:
                code = -3002;
                break;
        }
        setFinishActivityCallbackResult(code, desc, payOrder.getOrderInfo());
    }
}
