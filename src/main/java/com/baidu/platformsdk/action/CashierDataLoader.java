/*
 * Issues the cashier's server requests in two ways. Simple queries go straight through
 * ActionHelper.send with a one-key JSON body. They turn the raw reply into a typed result only
 * when the result code is 0, and otherwise pass null with the code and description. Channel orders
 * are built as OrderCoder subclasses and handed to sendOrder, which runs them behind
 * PreActionRunner so the preliminary steps finish before the request is sent. Every request method
 * returns true as soon as the request has been handed off, and the outcome arrives only through
 * the callback.
 */
package com.baidu.platformsdk.action;

import android.content.Context;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.UICallback;
import com.baidu.platformsdk.account.BDPlatformPassportContext;
import com.baidu.platformsdk.account.coder.LoginUser;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.channel.flow.PayChannelBase;
import com.baidu.platformsdk.pay.channel.qqwallet.QQWalletOrder;
import com.baidu.platformsdk.pay.channel.qqwallet.QQWalletOrderRequest;
import com.baidu.platformsdk.pay.coder.BeanBalanceResult;
import com.baidu.platformsdk.pay.coder.OrderCoder;
import com.baidu.platformsdk.pay.coder.PayAgreementInfo;
import com.baidu.platformsdk.pay.coder.PayStepInfo;
import com.baidu.platformsdk.pay.coder.PayTradeInfo;
import com.baidu.platformsdk.pay.coder.TencentWapOrder;
import com.baidu.platformsdk.pay.model.CashierParams;
import com.baidu.platformsdk.pay.model.PayOrderMapper;
import com.baidu.platformsdk.protocol.ParseResult;
import com.baidu.platformsdk.protocol.ProtocolContext;
import com.baidu.platformsdk.pay.coder.OrderStatusResult;
import com.baidu.platformsdk.pay.coder.PaymodeItem;
import com.baidu.platformsdk.pay.coder.PaymodeResponse;
import com.baidu.platformsdk.pay.model.AccountBalance;
import com.baidu.platformsdk.pay.model.PayUser;
import com.baidu.platformsdk.protocol.ProtocolTag;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 收银台的数据请求，每个方法返回请求是否已发出，结果在主线程回调
 */
public class CashierDataLoader {

    /**
     * Converts the currently logged-in passport user into a PayUser, returning null when nobody is
     * logged in.
     */
    public static PayUser getPayUser(Context context) {
        LoginUser user = BDPlatformPassportContext.getInstance().getLoginUser();
        return user == null ? null : PayUser.from(user);
    }

    /**
     * Asks the server for the state of one order, keyed by CpOrderSerial; a non-zero code reaches
     * the caller with null data.
     */
    public static boolean queryOrderStatus(Context context, String orderSerial, final ICallback<OrderStatusResult> callback) {
        ActionHelper.send(context, ProtocolTag.CMD_ORDER_STATUS, body("CpOrderSerial", orderSerial), new ICallback<JSONObject>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, JSONObject data) {
                callback.onCallback(resultCode, resultDesc, resultCode == 0 ? OrderStatusResult.fromJson(data) : null);
            }
        });
        return true;
    }

    /**
     * Sends the amount to pay as TotalFee and, on success, wraps the parsed AccountBalance in a
     * BeanBalanceResult.
     */
    public static boolean queryBalance(Context context, long totalFee, final ICallback<BeanBalanceResult> callback) {
        ActionHelper.send(context, ProtocolTag.CMD_BEAN_BALANCE, body("TotalFee", totalFee), new ICallback<JSONObject>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, JSONObject data) {
                callback.onCallback(resultCode, resultDesc,
                        resultCode == 0 ? new BeanBalanceResult(AccountBalance.fromJson(data)) : null);
            }
        });
        return true;
    }

    /**
     * Shares CMD_PAYMODE_ITEMS with loadPaymodeResponse and differs only in the Kind value, so
     * "items" asks for the flat item list parsed by PaymodeResponse.parseItems.
     */
    public static boolean loadPaymodeItems(Context context, final ICallback<List<PaymodeItem>> callback) {
        ActionHelper.send(context, ProtocolTag.CMD_PAYMODE_ITEMS, body("Kind", "items"), new ICallback<JSONObject>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, JSONObject data) {
                callback.onCallback(resultCode, resultDesc, resultCode == 0 ? PaymodeResponse.parseItems(data) : null);
            }
        });
        return true;
    }

    /**
     * Same command as loadPaymodeItems but with Kind "groups", so the reply is parsed as a whole
     * PaymodeResponse.
     */
    public static boolean loadPaymodeResponse(Context context, final ICallback<PaymodeResponse> callback) {
        ActionHelper.send(context, ProtocolTag.CMD_PAYMODE_ITEMS, body("Kind", "groups"), new ICallback<JSONObject>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, JSONObject data) {
                callback.onCallback(resultCode, resultDesc, resultCode == 0 ? PaymodeResponse.fromJson(data) : null);
            }
        });
        return true;
    }

    public static boolean requestQQWalletOrder(Context context, PayChannelBase.FlowInfo productInfo, CashierParams sessionInfo,
            ProtocolContext gameInfo, PayUser userInfo, PayOrderMapper payInfo, ICallback<QQWalletOrder> callback) {
        // QQWalletOrderRequest.create builds the order from the channel in the flow info and the
        // order mapper.
        sendOrder(context, QQWalletOrderRequest.create(context, productInfo.getChannel(), payInfo), callback);
        return true;
    }

    public static boolean requestTencentWapOrder(Context context, PayChannelBase.FlowInfo productInfo, CashierParams sessionInfo,
            ProtocolContext gameInfo, PayUser userInfo, PayOrderMapper payInfo, ICallback<TencentWapOrder> callback) {
        // Tencent WAP orders use the generic ChannelOrder with their own command and parse the
        // reply with TencentWapOrder.fromJson.
        sendOrder(context, new ChannelOrder<TencentWapOrder>(context, productInfo.getChannel(), payInfo, ProtocolTag.CMD_TENCENT_WAP_ORDER) {
            @Override
            TencentWapOrder fromJson(JSONObject data) {
                return TencentWapOrder.fromJson(data);
            }
        }, callback);
        return true;
    }

    public static boolean requestAliPay(Context context, PayChannel channel, String orderSerial, String cpInfo,
            String extInfo, PayOrderMapper payOrder, ICallback<PayTradeInfo> callback) {
        // Alipay, the fast-pay query and the fast-pay request differ only in command and reply
        // parser, and all three go through sendOrder.
        sendOrder(context, new ChannelOrder<PayTradeInfo>(context, channel, payOrder, ProtocolTag.CMD_ALIPAY_ORDER) {
            @Override
            PayTradeInfo fromJson(JSONObject data) {
                return PayTradeInfo.fromJson(data);
            }
        }, callback);
        return true;
    }

    public static boolean queryFastPay(Context context, PayChannel channel, String orderSerial, String cpInfo,
            String extInfo, PayOrderMapper payOrder, ICallback<PayStepInfo> callback) {
        sendOrder(context, new ChannelOrder<PayStepInfo>(context, channel, payOrder, ProtocolTag.CMD_ALIPAY_FAST_QUERY) {
            @Override
            PayStepInfo fromJson(JSONObject data) {
                return PayStepInfo.fromJson(data);
            }
        }, callback);
        return true;
    }

    public static boolean requestFastPay(Context context, PayChannel channel, String orderSerial, String cpInfo,
            String extInfo, PayOrderMapper payOrder, ICallback<PayAgreementInfo> callback) {
        sendOrder(context, new ChannelOrder<PayAgreementInfo>(context, channel, payOrder, ProtocolTag.CMD_ALIPAY_FAST_PAY) {
            @Override
            PayAgreementInfo fromJson(JSONObject data) {
                return PayAgreementInfo.fromJson(data);
            }
        }, callback);
        return true;
    }

    /**
     * 微信下单：应答带支付流水号、交给微信支付插件的参数（PluginParams）和插件的下载地址（PluginUrl）
     */
    public static boolean requestWeixinOrder(Context context, PayChannel channel, PayOrderMapper payOrder,
            ICallback<JSONObject> callback) {
        // fromJson returns the reply object unchanged, so the caller reads the raw JSON fields
        // itself.
        sendOrder(context, new ChannelOrder<JSONObject>(context, channel, payOrder, ProtocolTag.CMD_WEIXIN_ORDER) {
            @Override
            JSONObject fromJson(JSONObject data) {
                return data;
            }
        }, callback);
        return true;
    }

    /**
     * 一个渠道的下单命令，成功的应答由fromJson解析
     */
    private abstract static class ChannelOrder<T> extends OrderCoder<T> {
        /**
         * The command is set right after the OrderCoder constructor runs, so each subclass
         * instance sends the command it was built with.
         */
        ChannelOrder(Context context, PayChannel channel, PayOrderMapper order, short command) {
            super(context, channel, order);
            setCommand(command);
        }

        @Override
        protected boolean parseData(ProtocolContext protocolContext, int resultCode, ParseResult<String, T> parseResult,
                JSONObject jsonData) {
            // Only a zero result code is parsed into the result; for any other code the result
            // field is left as it was.
            if (resultCode == 0) {
                parseResult.result = fromJson(jsonData);
            }
            return true;
        }

        /**
         * Turns the data of a successful reply into the channel's result type.
         */
        abstract T fromJson(JSONObject data);
    }

    private static <T> void sendOrder(Context context, OrderCoder<T> request, ICallback<T> callback) {
        // PreActionRunner runs the preliminary steps first. PreActionTask then sends the request,
        // or on failure reports the code with null data to the wrapped callback.
        new PreActionRunner(context, new PreActionTask<OrderCoder<T>>(context, request, UICallback.wrap(callback))).execute();
    }

    private static JSONObject body(String key, Object value) {
        try {
            // JSONObject.put only throws for non-finite numbers or a null key, which the literal
            // keys and the String or long values used here never produce, so the checked exception
            // is rethrown unchecked.
            return new JSONObject().put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
