/*
 * Builds the amount-picking page for a channel. Setters store the product, currency, ratio, limits
 * and account before the view is created, and onCreateView turns the fixed amount list into one
 * button for each amount the limits allow. A tap sends the amount in cents to the registered
 * listener, and showLoading and hideLoading cover the order request.
 */
package com.baidu.platformsdk.pay.channel.controller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.gamesdk.impl.ID;
import com.baidu.gamesdk.impl.StringUtils;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.model.PayOrderMapper;
import com.baidu.platformsdk.pay.model.PayUser;
import com.baidu.platformsdk.pay.widget.BDPFlowLayout;

/**
 * 渠道支付页：金额不固定时让用户选择金额，下单期间显示加载层
 */
public class PayViewController extends ViewController {
    /** 可选金额（元） */
    private static final int[] AMOUNTS = {6, 30, 68, 128, 328, 648};

    private OnPayMoneyListener onPayMoneyListener;
    private String productName;
    /**
     * Defaults to 1, so button labels show as many coins as yuan until a ratio is set.
     */
    private int ratio = 1;
    private String currencyName;
    private long minMoney;
    private long maxMoney;
    private PayUser accountInfo;

    public PayViewController(ViewControllerManager manager) {
        super(manager);
    }

    public void setOnPayMoneyListener(OnPayMoneyListener listener) {
        this.onPayMoneyListener = listener;
    }

    public void setProductInfo(String productName, int ratio, String currencyName) {
        this.productName = productName;
        this.ratio = ratio;
        this.currencyName = currencyName;
    }

    public void setPayInfo(PayOrderMapper payInfo) {
        // Fills the name only when setProductInfo has not already set one, so the order of calls
        // decides which name wins.
        if (productName == null) {
            productName = payInfo.getProductName();
        }
    }

    public void setChannel(PayChannel channel) {
        // Replaces only the limits; any ratio set earlier stays.
        this.minMoney = channel.getMinMoney();
        this.maxMoney = channel.getMaxMoney();
    }

    /**
     * 渠道的兑换比例和单笔限额（分，0为不限）
     */
    public void setMoneyRange(int ratio, long minMoney, long maxMoney) {
        this.ratio = ratio;
        this.minMoney = minMoney;
        this.maxMoney = maxMoney;
    }

    public void setAccountInfo(PayUser accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void showLoading() {
        loadStatusShow(null);
    }

    public void hideLoading() {
        loadStatusHide();
    }

    @Override
    protected View onCreateView(Activity activity) {
        // The fields are read once here, so setters called after the view is built do not update
        // the buttons.
        View view = LayoutInflater.from(activity).inflate(ID.getLayout(activity, "bdp_paycenter_view_pay_money"), null);
        ((TextView) view.findViewById(ID.getId(activity, "txt_product"))).setText(productName);
        if (accountInfo != null) {
            ((TextView) view.findViewById(ID.getId(activity, "txt_account"))).setText(accountInfo.getUserName());
        }
        // A missing currency name falls back to the generic game-currency string.
        if (currencyName == null) {
            currencyName = StringUtils.get(activity, "bdp_paycenter_game_currency");
        }
        BDPFlowLayout amounts = (BDPFlowLayout) view.findViewById(ID.getId(activity, "flow_amounts"));
        for (final int yuan : AMOUNTS) {
            // For example, with min 1000 and max 50000 cents, 6 yuan (600) and 648 yuan (64800)
            // are skipped, leaving 30, 68, 128 and 328.
            long cents = yuan * 100L;
            // 只列出渠道单笔限额内的金额
            if ((minMoney > 0 && cents < minMoney) || (maxMoney > 0 && cents > maxMoney)) {
                continue;
            }
            Button button = new Button(activity);
            // The label gets the yuan amount, the coins it buys and the currency name; with ratio
            // 10, the 68 option shows 680 coins.
            button.setText(StringUtils.get(activity, "bdp_paycenter_amount_option", yuan, yuan * ratio, currencyName));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the button is tapped, so one set after the view is
                    // built still receives taps; with no listener, a tap does nothing.
                    if (onPayMoneyListener != null) {
                        onPayMoneyListener.onPayMoney(yuan * 100L);
                    }
                }
            });
            amounts.addView(button, new BDPFlowLayout.LayoutParams(BDPFlowLayout.LayoutParams.WRAP_CONTENT,
                    BDPFlowLayout.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }
}
