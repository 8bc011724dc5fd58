package com.baidu.platformsdk.action;

/**
 * 可取消的后台动作
 */
public interface ActionTask2 {
    void cancel();
}
