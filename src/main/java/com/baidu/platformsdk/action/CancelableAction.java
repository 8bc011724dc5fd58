/*
 * Declares the single cancel hook that background actions expose to stop pending work.
 */
package com.baidu.platformsdk.action;

/**
 * 可取消的后台动作
 */
public interface CancelableAction {
    void cancel();
}
