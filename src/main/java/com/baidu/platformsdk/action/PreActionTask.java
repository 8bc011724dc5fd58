/*
 * Sends one protocol request once the preliminary steps allow it. The post-action signal hands the
 * request and callback to ProtocolExecutor. A pre-action failure goes to the callback at once with
 * null data, on whatever thread reports it.
 */
package com.baidu.platformsdk.action;

import android.content.Context;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.protocol.ProtocolExecutor;
import com.baidu.platformsdk.protocol.ProtocolRequest;

/**
 * 前置动作完成后发送一个协议请求，结果交给回调（可为空）
 */
public class PreActionTask<T extends ProtocolRequest> implements ActionCallback {
    private final T request;
    private final ICallback callback;
    /**
     * Checked before reporting a failure and before sending; once the request is handed to
     * ProtocolExecutor, cancelling has no effect here.
     */
    private volatile boolean cancelled;

    public PreActionTask(Context context, T request, ICallback<?> callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void dispatchPreActionFail(int resultCode, String resultDesc) {
        if (!cancelled && callback != null) {
            callback.onCallback(resultCode, resultDesc, null);
        }
    }

    @Override
    public void dispatchPreActionSuccess() {
        // 握手成功后随即会调用dispatchPostAction，这里无需处理
    }

    @Override
    public void dispatchSkipPreAction() {
        // 已有会话，同上
    }

    @Override
    public void dispatchPostAction() {
        if (!cancelled) {
            ProtocolExecutor.getInstance().execute(request, callback);
        }
    }
}
