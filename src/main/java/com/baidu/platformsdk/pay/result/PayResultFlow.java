/*
 * Confirms a payment outcome with the server and records it. start queries the order status by
 * orderId. In the callback it may override the status given at construction, then tags an
 * analytics event. Nothing is passed back to the caller.
 */
package com.baidu.platformsdk.pay.result;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.action.CashierDataLoader;
import com.baidu.platformsdk.analytics.AnalyticsRecord;
import com.baidu.platformsdk.analytics.TagCodes;
import com.baidu.platformsdk.analytics.TagRecorder;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.OrderStatus;
import com.baidu.platformsdk.pay.channel.flow.PayChannelBase;
import com.baidu.platformsdk.pay.coder.OrderStatusResult;
import com.baidu.platformsdk.pay.model.PayOrderMapper;

/**
 * 已提交、结果待确认的支付：向服务器查询订单的实际状态，并记入统计
 */
public class PayResultFlow {
    private final ViewControllerManager manager;
    /**
     * The flow's own result, used whenever the server gives no decisive answer.
     */
    private final PayResultStatus status;
    private final String orderId;
    private final String method;
    private final String cashOrderSerial;

    public PayResultFlow(ViewControllerManager manager, PayResultStatus status, PayOrderMapper payInfo,
            PayChannelBase.FlowInfo channelInfo, String orderId, String method, String cashOrderSerial) {
        this.manager = manager;
        this.status = status;
        this.orderId = orderId;
        this.method = method;
        this.cashOrderSerial = cashOrderSerial;
    }

    public void start() {
        // The application context serves both the status query and the analytics call in the
        // callback.
        final android.content.Context context = manager.getActivity().getApplicationContext();
        CashierDataLoader.queryOrderStatus(context, orderId, new ICallback<OrderStatusResult>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, OrderStatusResult result) {
                // Only Success and Fail from the server override the local status; Submit, Unknown
                // or a null result keep it. A null result can follow a failed query. For example,
                // a local submit with server Success is recorded as success.
                PayResultStatus confirmed = status;
                if (result != null && result.getOrderStatus().getOrderStatus() == OrderStatus.Status.Success) {
                    confirmed = PayResultStatus.success;
                } else if (result != null && result.getOrderStatus().getOrderStatus() == OrderStatus.Status.Fail) {
                    confirmed = PayResultStatus.fail;
                }
                // The record carries the confirmed status, method and cashOrderSerial; the query's
                // result code is not used.
                TagRecorder.onTag(context, AnalyticsRecord.create(TagCodes.TAG_33)
                        .putPayStatus(confirmed, method, cashOrderSerial));
            }
        });
    }
}
