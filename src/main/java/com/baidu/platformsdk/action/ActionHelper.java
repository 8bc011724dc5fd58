package com.baidu.platformsdk.action;

import android.content.Context;

import com.baidu.platformsdk.protocol.ProtocolContext;

/**
 * 账号相关动作的入口
 */
public class ActionHelper {
    public static final int DEFAULT_UID_PREFER_TYPE = 0;

    /**
     * 游戏初始化时设置的uid偏好类型
     */
    public static int readUidPreferType(Context context) {
        return ProtocolContext.getInstance().getUidPreferType();
    }
}
