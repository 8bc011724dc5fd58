/*
 * Five hooks for the pre-action stage: fail with a code and description, succeed, skip, run the
 * follow-up action, or cancel.
 */
package com.baidu.platformsdk.action;

/**
 * 前置动作（握手、账号检查）的结果回调，由工作线程调用
 */
public interface ActionCallback {
    void cancel();

    void dispatchPreActionFail(int resultCode, String resultDesc);

    void dispatchPreActionSuccess();

    void dispatchSkipPreAction();

    void dispatchPostAction();
}
