/*
 * Runs the QQ wallet pay channel. It takes the fixed-amount or the amount-selection path, requests
 * a server order, checks that mobile QQ is installed and supports pay, and then launches the
 * payment through the open-pay API. The result arrives asynchronously: QQPayActivity broadcasts a
 * status, and a one-shot receiver registered after the launch forwards it to onPayResult. A
 * successful order response writes the static appId that QQPayActivity later reads, so an order
 * must complete before that activity can handle a callback. controller is created in start() and
 * its context is used by every later step.
 */
package com.baidu.platformsdk.pay.channel.qqwallet;

import com.baidu.gamesdk.impl.ID;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.action.CashierDataLoader;
import com.baidu.platformsdk.analytics.AnalyticsRecord;
import com.baidu.platformsdk.analytics.PerformanceTag;
import com.baidu.platformsdk.analytics.TagRecorder;
import com.baidu.platformsdk.pay.channel.controller.OnPayMoneyListener;
import com.baidu.platformsdk.pay.channel.controller.PayViewController;
import com.baidu.platformsdk.pay.channel.flow.PayChannelBase;
import com.baidu.platformsdk.pay.model.PayErrorHandler;
import com.baidu.platformsdk.pay.model.PayResultCodes;
import com.baidu.platformsdk.pay.result.PayResultStatus;
import com.baidu.platformsdk.utils.ConfigStore;
import com.baidu.platformsdk.utils.LogUtils;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

public class QQWalletChannel extends PayChannelBase {

    private static final String channelName = "QQWallet";

    private PayViewController controller;

    private IOpenApi openApi;
    private QQWalletOrder order;

    public QQWalletChannel() {
        super(channelName);
    }

    /**
     * The controller is built first because every later step, including the ConfigStore record,
     * takes its context from it.
     */
    @Override
    public void start() {
        controller = new PayViewController(activity);

        ConfigStore.getInstance(controller.getContext()).record("pay_qqpurse");

        if (payInfo.isFixedAmount()) {
            LogUtils.log(QQWalletChannel.class.getSimpleName(), "fix pay");
            startDirectPay();
        } else {
            LogUtils.log(QQWalletChannel.class.getSimpleName(), "nofix pay");
            startSelectPay();
        }
    }

    private void startDirectPay() {
        prepareFlow();
        requestOrder();
    }

    private void startSelectPay() {
        showPayMoneySelectView();
    }

    /**
     * Reads openApi, which is only assigned in the order callback, so this must run after a
     * successful order. On false it has already shown the tip, and the caller only reports the
     * result.
     */
    private boolean checkQqSupported() {
        if (openApi.isMobileQQInstalled() && openApi.isMobileQQSupportApi("pay")) {
            return true;
        }
        PayErrorHandler.showTips(controller.getContext(), "bdp_paycenter_paychannel_error_qq");
        return false;
    }

    /**
     * The loading indicator stays up until the callback or a failed send. The callback has three
     * outcomes: an order starts payment, a server error reports fail with the server's reason, and
     * anything else shows a network error and records tag 216 without reporting a result.
     */
    private void requestOrder() {

        controller.showLoading();

        PayErrorHandler.logPayInfo(getClass(), payInfo);

        boolean sent = CashierDataLoader.requestQQWalletOrder(controller.getContext(), productInfo, sessionInfo, gameInfo, userInfo, payInfo,
                new ICallback<QQWalletOrder>() {

                    @Override
                    public void onCallback(int code, String reason, QQWalletOrder result) {
                        LogUtils.log(QQWalletChannel.class.getSimpleName(),
                                "requestOrder .. onCallback resultCode:" + code);

                        controller.hideLoading();

                        // A zero code with a null order is not taken as success and drops to the
                        // other branches.
                        if (code == 0 && result != null) {
                            order = result;
                            // Writes the shared static appId before building openApi, so
                            // QQPayActivity can create its own API with the same id when QQ
                            // returns.
                            appId = order.getAppId();
                            openApi = OpenApiFactory.getInstance(controller.getContext(), appId);
                            if (checkQqSupported()) {
                                // 安装了qq，且支持openapi
                                performPay();
                            } else {
                                // The localized message is looked up by resource name and passed
                                // as the reason. order was just assigned, so the serial number
                                // comes from this order.
                                onPayResult(PayResultStatus.notSupport, controller.getContext().getString(
                                        ID.getString(controller.getContext(),
                                                "bdp_paycenter_paychannel_error_qq")),
                                        order == null ? "" : order.getSerialNumber());
                            }

                        } else if (PayResultCodes.isServerError(code)) {
                            // Falls back to an empty serial when no order has been stored on this
                            // channel.
                            onPayResult(PayResultStatus.fail, reason, order == null ? "" : order.getSerialNumber());
                        } else {
                            PayErrorHandler.showNetworkError(controller.getContext());
                            TagRecorder.onTag(
                                    controller.getContext(),
                                    PerformanceTag.create(216).withDeviceState(
                                            false));
                        }

                    }
                });

        // When the loader reports the request was not sent, the loading indicator is hidden and a
        // request-failed tip is shown. Tag 215 marks a dispatched request.
        if (!sent) {
            controller.hideLoading();
            PayErrorHandler.showRequestFailed(controller.getContext());
        } else {
            TagRecorder.onTag(controller.getContext(),
                    PerformanceTag.create(215).withDeviceState(true));
        }
    }

    /**
     * Static, so it is shared by all channel instances and read by QQPayActivity. It is
     * overwritten by each successful order.
     */
    public static String appId;

    /**
     * Copies the server order into a PayApi. The callback scheme is "qwallet" plus the package
     * name, for example "qwalletcom.example.game". The timestamp is in seconds, for example
     * 1700000000123 ms becomes 1700000000.
     */
    protected void performPay() {

        LogUtils.log(QQWalletChannel.class.getSimpleName(), "performPay .");

        // Without a token id nothing is launched and the result is reported as fail.
        if (order == null || TextUtils.isEmpty(order.getTokenId())) {
            onPayResult(PayResultStatus.fail, null, order == null ? "" : order.getSerialNumber());
            return;
        }

        PayApi api = new PayApi();
        api.appId = order.getAppId();
        api.serialNumber = order.getSerialNumber();
        api.callbackScheme = "qwallet" + getFlowContext().getActivity().getPackageName();
        api.tokenId = order.getTokenId();
        api.pubAcc = order.getPubAcc();
        api.pubAccHint = "";
        api.nonce = order.getNonce();
        api.timeStamp = System.currentTimeMillis() / 1000;
        api.bargainorId = order.getBargainorId();
        api.sig = order.getSig();
        api.sigType = order.getSigType();

        // ret stays false when checkParams rejects the request, so invalid parameters and a failed
        // launch both end as fail.
        boolean ret = false;

        if (api.checkParams()) {
            ret = openApi.execApi(api);
        }

        if (ret) {
            onPayLaunched();
            // The receiver is registered only after a successful launch, so no stray result is
            // taken before QQ has been opened.
            registerResultReceiver();
        } else {
            onPayResult(PayResultStatus.fail, null, order.getSerialNumber());
        }
    }

    private void registerResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(QQPayActivity.QQ_PAY_RESULT_ACTION);

        BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregisters itself before handling, so each registration delivers one result.
                activity.unregisterBroadcastReceiver(this);

                PayResultStatus status = (PayResultStatus) intent.getSerializableExtra(QQPayActivity.QQ_PAY_RESULT_STATUS);
                String reason = intent.getStringExtra(QQPayActivity.QQ_PAY_RESULT_DES);

                onPayResult(status, reason, order == null ? "" : order.getSerialNumber());

            }
        };
        activity.registerBroadcastReceiver(receiver, filter);
    }

    /**
     * The chosen amount is set as both the pay and the original amount before the order is
     * requested. Analytics record 52 marks the choice.
     */
    private void showPayMoneySelectView() {
        LogUtils.log(QQWalletChannel.class.getSimpleName(), "showPayMoneySelectView .");

        controller.setOnPayMoneyListener(new OnPayMoneyListener() {
            @Override
            public void onPayMoney(long value) {

                TagRecorder.onTag(controller.getContext(),
                        AnalyticsRecord.create(52));

                payInfo.setPayAmount(value);
                payInfo.setOriginalAmount(value);

                LogUtils.log(QQWalletChannel.class.getSimpleName(), "onPayMoney ." + value);

                requestOrder();
            }
        });
        controller.setProductInfo(productInfo.getProductName(), productInfo.getExchangeRatio(), productInfo.getCurrencyName());
        controller.setPayInfo(payInfo);
        controller.setChannel(channelInfo.getChannel());
        activity.showNext(controller, null);
    }

}
