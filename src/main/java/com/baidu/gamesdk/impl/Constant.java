/*
 * Holds the SDK log tag and two mutable static slots for the old DK app id and key, both null at
 * start.
 */
package com.baidu.gamesdk.impl;

public final class Constant {
    /** 打印日志TAG */
    public static final String SDK_TAG = "BDGameSDK";
    public static String oldDKAppid = null;
    public static String oldDKAppkey = null;

    private Constant() {
        // 私有构造函数
    }
}
