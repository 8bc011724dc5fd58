/*
 * Runs the Tencent WAP pay channel. It takes the fixed-amount or the amount-selection path,
 * requests a server order, and then opens a web view at the order's pay URL. The web view reports
 * an int status, which handlePayResult maps to a PayResultStatus. Status 1000 starts a
 * PayResultFlow to follow up a pending payment, and other statuses go to the base onPayResult.
 * Server errors from the order request use the same path with status 0, which means fail.
 */
package com.baidu.platformsdk.pay.channel.tencent;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.action.CashierDataLoader;
import com.baidu.platformsdk.analytics.AnalyticsRecord;
import com.baidu.platformsdk.analytics.TagRecorder;
import com.baidu.platformsdk.pay.channel.controller.OnPayMoneyListener;
import com.baidu.platformsdk.pay.channel.controller.PayViewController;
import com.baidu.platformsdk.pay.channel.controller.WebPayViewController;
import com.baidu.platformsdk.pay.channel.flow.PayChannelBase;
import com.baidu.platformsdk.pay.coder.TencentWapOrder;
import com.baidu.platformsdk.pay.model.PayErrorHandler;
import com.baidu.platformsdk.pay.model.PayResultCodes;
import com.baidu.platformsdk.pay.result.PayResultFlow;
import com.baidu.platformsdk.pay.result.PayResultListener;
import com.baidu.platformsdk.pay.result.PayResultStatus;
import com.baidu.platformsdk.utils.LogUtils;

/**
 * Wap版web pay处理器
 */
public class TencentWapChannel extends PayChannelBase {

    private static final String channelName = "TencentWap";

    private PayViewController controller;
    /**
     * Set by the order callback and read by showWebPay for the pay URL and by results for the
     * serial number.
     */
    private TencentWapOrder order;

    public TencentWapChannel() {
        super(channelName);
    }

    @Override
    public void start() {
        // Kept in the field because requestOrder shows and hides loading on it.
        controller = new PayViewController(activity);

        TagRecorder.onTag(controller.getContext(), AnalyticsRecord.create(32));

        // 如果固定充值金额, 则不需要让用户输入面额选择
        if (payInfo.isFixedAmount()) {
            payFixedFlow();
        } else {
            paySelectFlow();
        }
    }

    private void payFixedFlow() {
        prepareFlow();
        requestOrder();
    }

    private void paySelectFlow() {
        showPayMoneySelectView();
    }

    /**
     * Same as the QQ wallet selection: the chosen amount becomes both the pay and the original
     * amount, analytics record 33 is logged, and the order is then requested.
     */
    private void showPayMoneySelectView() {

        controller.setOnPayMoneyListener(new OnPayMoneyListener() {
            @Override
            public void onPayMoney(long value) {
                LogUtils.log(getClass(), "onPayMoney ." + value);
                TagRecorder.onTag(controller.getContext(), AnalyticsRecord.create(33));

                payInfo.setPayAmount(value);
                payInfo.setOriginalAmount(value);
                requestOrder();

            }
        });
        controller.setProductInfo(productInfo.getProductName(), productInfo.getExchangeRatio(), productInfo.getCurrencyName());
        controller.setPayInfo(payInfo);
        controller.setChannel(channelInfo.getChannel());

        activity.showNext(controller, null);
    }

    private void requestOrder() {
        controller.showLoading();

        PayErrorHandler.logPayInfo(getClass(), payInfo);

        boolean sent = CashierDataLoader.requestTencentWapOrder(controller.getContext(), productInfo, sessionInfo,
                                          gameInfo, userInfo, payInfo, new ICallback<TencentWapOrder>() {

            @Override
            public void onCallback(int code, String method, TencentWapOrder result) {

                controller.hideLoading();

                // Any zero code stores the result and goes on to the channel check.
                if (code == 0) {

                    order = result;

                    payIfTencentWap();

                } else if (PayResultCodes.isServerError(code)) {

                    // A server error is reported as type 0, which maps to fail, with the
                    // callback's message as the method text.
                    handlePayResult(0, method, order == null ? "" : order.getSerialNumber());

                } else {

                    // Network errors only show a tip, and no result is reported, so the user can
                    // try again.
                    PayErrorHandler.showNetworkError(controller.getContext());

                }
            }
        });

        if (!sent) {
            controller.hideLoading();
            PayErrorHandler.showRequestFailed(controller.getContext());
        }
    }

    private void payIfTencentWap() {
        // The web page opens only when the product's pay channel is exactly "TencentWap".
        // Otherwise the order is stored and nothing else happens.
        if ("TencentWap".equals(productInfo.getPayChannel())) {
            showWebPay();
        }
    }

    private void showWebPay() {
        // This local controller shadows the field. The field's PayViewController keeps its own
        // role for loading.
        WebPayViewController controller = new WebPayViewController(activity);

        controller.setPayUrl(order.getPayUrl());
        controller.setOnPayResultListener(new PayResultListener() {

            @Override
            public void onResult(int status, String method) {
                handlePayResult(status, method, order == null ? "" : order.getSerialNumber());
            }
        });
        activity.showNext(controller, null);

    }

    /**
     * 0 maps to fail and 1 to success. 1000 and every other value map to submit, for example 2
     * becomes submit.
     */
    protected PayResultStatus toResultStatus(int type) {

        PayResultStatus result;

        switch (type) {
        case 0:
            result = PayResultStatus.fail;
            break;
        case 1:
            result = PayResultStatus.success;
            break;
        case 1000:
            result = PayResultStatus.submit;
            break;
        default:
            result = PayResultStatus.submit;
        }

        return result;
    }

    protected void handlePayResult(int type, String method, String cashOrderSerial) {

        PayResultStatus status = toResultStatus(type);

        // 如果是等待充值状态，则创建提交查询结果流程
        if (type == 1000) {

            // For 1000 the inherited resultFlow is replaced and started to follow the pending
            // payment. notifyResult then gets submit with the product's extra info instead of the
            // serial.
            resultFlow = new PayResultFlow(activity, status, payInfo, channelInfo,
                                           productInfo.getOrderId(), method, cashOrderSerial);
            resultFlow.start();
            notifyResult(status, method, productInfo.getExtraInfo());

        } else {
            // Every other type, including unmapped values that also become submit, goes to the
            // base handler and not to a result flow.
            super.onPayResult(status, method, cashOrderSerial);
        }
    }
}
