package com.baidu.platformsdk.protocol;

/**
 * 平台协议命令字
 */
public class ProtocolTag {
    public static final short CMD_HANDSHAKE = 1;
    public static final short CMD_ACCOUNT_CHECK = 2;
    public static final short CMD_LOGOUT = 3;
    public static final short CMD_IDLE = 30;
    public static final short CMD_TAG_LIST = 40;
}
