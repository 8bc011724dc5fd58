/*
 * Command numbers for the Cmd field of each request envelope; ProtocolRequest.setCommand takes one
 * of these, and the handshake request sets CMD_HANDSHAKE itself.
 */
package com.baidu.platformsdk.protocol;

/**
 * 平台协议命令字
 */
public class ProtocolTag {
    /**
     * Sent to obtain the session whose SessionID is cached for later envelopes.
     */
    public static final short CMD_HANDSHAKE = 1;
    public static final short CMD_ACCOUNT_CHECK = 2;
    public static final short CMD_LOGOUT = 3;
    public static final short CMD_LOGIN_BAIDU = 10;
    public static final short CMD_LOGIN_GUEST = 11;
    public static final short CMD_LOGIN_AUTO = 12;
    public static final short CMD_LOGIN_DK = 13;
    public static final short CMD_LOGIN_91 = 14;
    public static final short CMD_LOGIN_THIRD_PARTY = 15;
    public static final short CMD_UPGRADE_OLD_ACCOUNT = 16;
    public static final short CMD_CONVERT_TO_BAIDU = 17;
    public static final short CMD_ERASE_AUTO_LOGIN = 18;
    public static final short CMD_AUTHENTICATE_STATE = 19;
    public static final short CMD_GAME_UPDATE = 20;
    public static final short CMD_SEND_VERIFY_CODE = 21;
    public static final short CMD_BIND_PHONE = 22;
    public static final short CMD_CHECK_VERIFY_CODE = 23;
    public static final short CMD_MODIFY_PASSWORD = 24;
    public static final short CMD_UPGRADE_ACCOUNT = 25;
    public static final short CMD_IDLE = 30;
    public static final short CMD_CHANNEL_LIST = 50;
    public static final short CMD_PAYMODE_ITEMS = 51;
    public static final short CMD_ACTIVITY_CONFIG = 52;
    public static final short CMD_ORDER_STATUS = 53;
    /**
     * The payment order commands take 374 to 379, apart from the small numbers used elsewhere;
     * each value must still fit in a short.
     */
    public static final short CMD_ALIPAY_ORDER = 374;
    public static final short CMD_ALIPAY_FAST_QUERY = 375;
    public static final short CMD_ALIPAY_FAST_PAY = 376;
    public static final short CMD_QQ_WALLET_ORDER = 377;
    public static final short CMD_TENCENT_WAP_ORDER = 378;
    public static final short CMD_WEIXIN_ORDER = 379;
    /**
     * Declaration order does not follow value order, so CMD_BEAN_BALANCE (54) sits with the 50s
     * even though it is declared last; check by value before adding a command.
     */
    public static final short CMD_ORDER_LIST = 60;
    public static final short CMD_BEAN_CONSUME_LIST = 61;
    public static final short CMD_BEAN_BALANCE = 54;
}
