/*
 * Base for requests that place an order on a pay channel. buildRequestBody turns the
 * PayOrderMapper and channel into the request JSON. handleResult hands the reply straight to the
 * subclass's parseData. Set the channel type before the request runs, since the body reads it at
 * build time.
 */
package com.baidu.platformsdk.pay.coder;

import android.content.Context;

import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.model.PayOrderMapper;
import com.baidu.platformsdk.protocol.ParseResult;
import com.baidu.platformsdk.protocol.ProtocolConfig;
import com.baidu.platformsdk.protocol.ProtocolContext;
import com.baidu.platformsdk.protocol.ProtocolRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道下单请求：带上订单与渠道，由子类解析渠道的下单应答
 */
public abstract class OrderCoder<T> extends ProtocolRequest<T> {
    private final PayChannel channel;
    private final PayOrderMapper order;
    /**
     * Stays 0 unless setPayChannelType is called; it is sent as ChannelType.
     */
    private int payChannelType;

    protected OrderCoder(Context context, PayChannel channel, PayOrderMapper order) {
        super(context, ProtocolConfig.SERVER_URL, ProtocolContext.getInstance());
        this.channel = channel;
        this.order = order;
    }

    public void setPayChannelType(int payChannelType) {
        this.payChannelType = payChannelType;
    }

    @Override
    protected JSONObject buildRequestBody(ProtocolContext protocolContext) throws JSONException {
        // Amount is the pay amount a channel flow may have changed, not the game's price. A null
        // channel puts null, which JSONObject.put treats as removing ChannelId. ExtInfo and CpUid
        // come from the wrapped PayOrderInfo, so order must not be null.
        return new JSONObject().put("ChannelType", payChannelType)
                .put("ChannelId", channel == null ? null : channel.getChannelId())
                .put("CpOrderSerial", order.getOrderSerial())
                .put("ProductName", order.getProductName())
                .put("Amount", order.getAmount())
                .put("ExtInfo", order.getOrderInfo().getExtInfo())
                .put("CallbackExtra", order.getCallbackExtra())
                .put("CpUid", order.getOrderInfo().getCpUid());
    }

    @Override
    protected boolean handleResult(ProtocolContext protocolContext, int resultCode, ParseResult<String, T> result,
            JSONObject resultData) {
        // The result is whatever parseData returns; no checks happen here.
        return parseData(protocolContext, resultCode, result, resultData);
    }

    /**
     * Subclasses fill parseResult from jsonData and return the boolean that handleResult passes
     * on.
     */
    protected abstract boolean parseData(ProtocolContext context, int resultCode, ParseResult<String, T> parseResult,
            JSONObject jsonData);

    /**
     * Builds a message such as "missing PayInfo" for a subclass to report an absent reply field.
     */
    protected String missingParam(String name) {
        return "missing " + name;
    }
}
