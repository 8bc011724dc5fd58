/*
 * Builds and parses the QQ wallet order request. create configures an OrderCoder with the QQ
 * wallet command and a pay channel type, and parseData turns a successful response's JSON into a
 * QQWalletOrder. Every field except PubAcc must be non-empty. The first empty field stops parsing
 * with a missing-parameter error, and the order is published only after all checks pass.
 */
package com.baidu.platformsdk.pay.channel.qqwallet;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.coder.OrderCoder;
import com.baidu.platformsdk.pay.model.PayOrderMapper;
import com.baidu.platformsdk.protocol.ParseResult;
import com.baidu.platformsdk.protocol.ProtocolContext;
import com.baidu.platformsdk.protocol.ProtocolTag;
import com.baidu.platformsdk.utils.JsonUtils;

import org.json.JSONObject;

/**
 * qq钱包下单处理器
 */
public class QQWalletOrderRequest extends OrderCoder<QQWalletOrder> {

    /**
     * Private, so every instance goes through create, which sets the command and channel type.
     */
    private QQWalletOrderRequest(Context context, PayChannel channel, PayOrderMapper mapper) {
        super(context, channel, mapper);
    }

    public static QQWalletOrderRequest create(Context context, PayChannel channel, PayOrderMapper mapper) {
        QQWalletOrderRequest request = new QQWalletOrderRequest(context, channel, mapper);

        request.setCommand(ProtocolTag.CMD_QQ_WALLET_ORDER);

        request.setPayChannelType(4);

        return request;
    }

    @Override
    protected boolean parseData(ProtocolContext context, int resultCode, ParseResult<String, QQWalletOrder> parseResult,
            JSONObject jsonData) {

        // For a non-zero result code nothing is parsed, the method returns true and leaves the
        // result unset, so the caller's code check handles the failure.
        if (resultCode == 0) {

            String cashOrderSerial = JsonUtils.getString(jsonData, "CashOrderSerial");
            // Checks run in order and stop at the first gap. For example, with both TokenId and
            // Nonce empty, only TokenId is reported.
            if (TextUtils.isEmpty(cashOrderSerial)) {
                parseResult.errorMessage = missingParam("CashOrderSerial");
                return false;
            }

            String tokenId = JsonUtils.getString(jsonData, "TokenId");
            if (TextUtils.isEmpty(tokenId)) {
                parseResult.errorMessage = missingParam("TokenId");
                return false;
            }

            String appId = JsonUtils.getString(jsonData, "AppId");
            if (TextUtils.isEmpty(appId)) {
                parseResult.errorMessage = missingParam("AppId");
                return false;
            }

            String nonce = JsonUtils.getString(jsonData, "Nonce");
            if (TextUtils.isEmpty(nonce)) {
                parseResult.errorMessage = missingParam("Nonce");
                return false;
            }
            // PubAcc is not checked, so whatever JsonUtils returns for it is stored as is.
            String pubAcc = JsonUtils.getString(jsonData, "PubAcc");
            String bargainorId = JsonUtils.getString(jsonData, "BargainorId");
            if (TextUtils.isEmpty(bargainorId)) {
                parseResult.errorMessage = missingParam("BargainorId");
                return false;
            }
            String sig = JsonUtils.getString(jsonData, "Sig");
            if (TextUtils.isEmpty(sig)) {
                parseResult.errorMessage = missingParam("Sig");
                return false;
            }
            String sigType = JsonUtils.getString(jsonData, "SigType");
            if (TextUtils.isEmpty(sigType)) {
                parseResult.errorMessage = missingParam("SigType");
                return false;
            }

            // The order is built only after every check has passed, so a partly filled order is
            // never set as the result.
            QQWalletOrder order = new QQWalletOrder();
            order.setSerialNumber(cashOrderSerial);
            order.setAppId(appId);
            order.setTokenId(tokenId);
            order.setNonce(nonce);
            order.setPubAcc(pubAcc);
            order.setBargainorId(bargainorId);
            order.setSig(sig);
            order.setSigType(sigType);

            parseResult.result = order;
        }

        // Returns true both for a complete order and for a non-zero result code. false is only
        // returned for a successful response with a missing field.
        return true;
    }
}
