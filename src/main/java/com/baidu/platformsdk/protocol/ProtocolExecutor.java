/*
 * Runs ProtocolRequest objects and routes their results. execute queues executeSync on the shared
 * executor service. executeSync runs the request on the calling thread and notifies the
 * login-invalid callback. It then shows the server's notice, or calls the caller's callback with
 * the request's code, description and data. The shared instance and each from newInstance track
 * their own running request, so cancel reaches only that one.
 */
package com.baidu.platformsdk.protocol;

import android.content.Context;
import android.content.Intent;

import com.baidu.platformsdk.AssistActivity;
import com.baidu.platformsdk.CallbackInvoker;
import com.baidu.platformsdk.ErrorDialogActivity;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.utils.ExecutorUtils;

import java.util.concurrent.ExecutorService;

/**
 * 执行协议请求。应答带提示时先弹出ErrorDialogActivity，用户选择取消则回调-5002
 */
public class ProtocolExecutor {
    private static final ProtocolExecutor INSTANCE = new ProtocolExecutor();
    /**
     * The request now running, or null between requests; volatile so cancel on another thread sees
     * it.
     */
    private volatile ProtocolRequest<?> current;

    public static ProtocolExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * 可单独取消的执行器
     */
    public static ProtocolExecutor newInstance() {
        // A fresh executor tracks its own current request, so cancelling it leaves other
        // executors' requests running.
        return new ProtocolExecutor();
    }

    public static ExecutorService getExecutorService() {
        return ExecutorUtils.getExecutorService();
    }

    public <T> void execute(final ProtocolRequest<T> request, final ICallback<T> callback) {
        getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                // Without a notice, the callback therefore runs on the worker thread.
                executeSync(request, callback);
            }
        });
    }

    public <T> void executeSync(final ProtocolRequest<T> request, final ICallback<T> callback) {
        // current covers only the run call, so cancel after run returns does nothing.
        current = request;
        request.run();
        current = null;

        int code = request.getResultCode();
        // Login-invalid handling happens only when an access token exists, and before the caller's
        // callback; the caller still gets the same code.
        if (code == ProtocolRequest.RESULT_CODE_LOGIN_INVALID && ProtocolContext.getInstance().getAccessToken() != null) {
            ICallback<Void> invalid = ProtocolContext.getInstance().getCallback();
            if (invalid != null) {
                invalid.onCallback(code, request.getResultDesc(), null);
            }
        }
        // With a notice, the callback waits until the dialog closes; a null callback is skipped on
        // both paths.
        if (request.getNotice() != null) {
            showNotice(request, callback);
        } else if (callback != null) {
            callback.onCallback(code, request.getResultDesc(), request.getResultData());
        }
    }

    public void cancel() {
        ProtocolRequest<?> request = current;
        if (request != null) {
            request.cancel();
        }
    }

    private <T> void showNotice(final ProtocolRequest<T> request, final ICallback<T> callback) {
        // Uses the request's own context; FLAG_ACTIVITY_NEW_TASK lets the activity start from a
        // non-activity context.
        Context context = request.context;
        Intent intent = new Intent(context, AssistActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ErrorDialogActivity.BUNDLE_KEY_ERRORMSG, request.getNotice());
        AssistActivity.setInvoker(new CallbackInvoker(new ICallback<Object>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, Object data) {
                if (callback == null) {
                    return;
                }
                // On -5002 the caller gets that code with null data; any other dialog result
                // passes on the request's original outcome.
                if (resultCode == -5002) {
                    callback.onCallback(resultCode, resultDesc, null);
                } else {
                    callback.onCallback(request.getResultCode(), request.getResultDesc(), request.getResultData());
                }
            }
        }, ErrorDialogActivity.class));
        context.startActivity(intent);
    }
}
