/*
 * Runs one pay channel: it orders through CashierDataLoader, then hands the order's PluginParams
 * to BDPWXPaySDK. start either orders at once when the amount is fixed, or shows an amount picker
 * whose listener orders later. requestOrder shows loading and passes the order to pay only on
 * result code 0. pay first checks the installed plugin version. At 0 it runs updateApp and ends
 * with fail; otherwise it launches the payment, calls onPayLaunched and maps the plugin's result
 * code to a PayResultStatus. Every outcome ends in onPayResult, with the cash order serial once an
 * order exists.
 */
package com.baidu.platformsdk.pay.channel.weixin;

import android.app.Activity;

import com.baidu.gamesdk.impl.StringUtils;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.action.CashierDataLoader;
import com.baidu.platformsdk.pay.channel.controller.OnPayMoneyListener;
import com.baidu.platformsdk.pay.channel.controller.PayViewController;
import com.baidu.platformsdk.pay.channel.flow.PayChannelBase;
import com.baidu.platformsdk.pay.result.PayResultStatus;
import com.baidu.platformsdk.wxpay.BDPWXPaySDK;
import com.baidu.platformsdk.wxpay.BDPWXPayVersion;
import com.baidu.platformsdk.wxpay.IPayCallback;

import org.json.JSONObject;

/**
 * 微信支付：向服务器下单，经微信支付插件（BDPWXPaySDK）调起微信；插件未安装时先安装插件
 */
public class WeixinPayChannel extends PayChannelBase {

    /**
     * Created in start and used by requestOrder for its loading view and context, so start must
     * run before any order request.
     */
    private PayViewController controller;

    public WeixinPayChannel() {
        super("WeixinWallet");
    }

    @Override
    public void start() {
        controller = new PayViewController(activity);
        // 固定金额直接下单，否则先选择金额
        if (payInfo.isFixedAmount()) {
            // prepareFlow runs only on the fixed-amount path, right before the order request.
            prepareFlow();
            requestOrder();
        } else {
            controller.setOnPayMoneyListener(new OnPayMoneyListener() {
                @Override
                public void onPayMoney(long value) {
                    // Pay amount and original amount both take the picked value, so the order
                    // sends what the user chose.
                    payInfo.setPayAmount(value);
                    payInfo.setOriginalAmount(value);
                    requestOrder();
                }
            });
            controller.setProductInfo(productInfo.getProductName(), productInfo.getExchangeRatio(), productInfo.getCurrencyName());
            controller.setPayInfo(payInfo);
            controller.setChannel(payChannel);
            // The picker is pushed as the next view; ordering waits until onPayMoney fires.
            activity.showNext(controller, null);
        }
    }

    private void requestOrder() {
        controller.showLoading();
        CashierDataLoader.requestWeixinOrder(controller.getContext(), payChannel, payInfo, new ICallback<JSONObject>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, JSONObject order) {
                // Loading is hidden before the branch, so it is cleared on success and failure
                // alike.
                controller.hideLoading();
                if (resultCode == 0) {
                    pay(order);
                } else {
                    // A failed request reports fail with an empty serial, since no order reply is
                    // available here.
                    onPayResult(PayResultStatus.fail, resultDesc, "");
                }
            }
        });
    }

    private void pay(JSONObject order) {
        // optString gives an empty string if CashOrderSerial is absent; it is final so both plugin
        // callbacks can report it.
        final String serial = order.optString("CashOrderSerial");
        final Activity host = activity.getActivity();
        BDPWXPayVersion version = BDPWXPaySDK.getBDPWXPayVersion(host);
        // Version 0 counts as no plugin: updateApp gets the plugin SDK version and PluginUrl, and
        // no payment is attempted.
        if (version.getWeiXinPlugInVersion() == 0) {
            // 插件未安装：安装插件，本次支付以失败结束
            BDPWXPaySDK.updateApp(host, version.getWeiXinPlugInSDKVersion(), order.optString("PluginUrl"), new IPayCallback() {
                @Override
                public void onCallback(int resultCode, String resultDesc) {
                    // Even a successful update reports fail, with the installing message in place
                    // of the plugin's description.
                    onPayResult(PayResultStatus.fail, resultCode == BDPWXPaySDK.RESULT_CODE_UPDATE_SUCCESS
                            ? StringUtils.get(host, "bdp_paycenter_wx_plugin_installing") : resultDesc, serial);
                }
            });
            return;
        }
        BDPWXPaySDK.pay(host, order.optString("PluginParams"), new IPayCallback() {
            @Override
            public void onCallback(int resultCode, String resultDesc) {
                onPayResult(toResultStatus(resultCode), resultDesc, serial);
            }
        });
        // Runs right after pay is called, before the plugin's result callback arrives.
        onPayLaunched();
    }

    /**
     * Success, cancel and failed map directly; any other code, for example an unknown one, becomes
     * submit.
     */
    private static PayResultStatus toResultStatus(int resultCode) {
        switch (resultCode) {
            case BDPWXPaySDK.RESULT_CODE_PAY_SUCCESS:
                return PayResultStatus.success;
            case BDPWXPaySDK.RESULT_CODE_PAY_CANCEL:
                return PayResultStatus.cancel;
            case BDPWXPaySDK.RESULT_CODE_PAY_FAILED:
                return PayResultStatus.fail;
            default:
                return PayResultStatus.submit;
        }
    }
}
