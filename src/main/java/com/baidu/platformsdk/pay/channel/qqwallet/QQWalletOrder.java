/*
 * Holds one QQ wallet order as parsed from the server by QQWalletOrderRequest, which sets all
 * eight fields. QQWalletChannel reads these fields to fill the open-pay request.
 */
package com.baidu.platformsdk.pay.channel.qqwallet;

/**
 * qq钱包订单信息
 */
public class QQWalletOrder {

    /**
     * Filled from CashOrderSerial. It is the serial number passed with every pay result and the
     * PayApi serial number.
     */
    private String serialNumber;
    private String tokenId;
    private String appId;
    private String nonce;
    /**
     * The only field the parser does not require to be non-empty.
     */
    private String pubAcc;
    private String bargainorId;
    /**
     * sig and sigType come from the server and are passed to PayApi unchanged; the client never
     * computes them.
     */
    private String sig;
    private String sigType;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getPubAcc() {
        return pubAcc;
    }

    public void setPubAcc(String pubAcc) {
        this.pubAcc = pubAcc;
    }

    public String getBargainorId() {
        return bargainorId;
    }

    public void setBargainorId(String bargainorId) {
        this.bargainorId = bargainorId;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getSigType() {
        return sigType;
    }

    public void setSigType(String sigType) {
        this.sigType = sigType;
    }

}
