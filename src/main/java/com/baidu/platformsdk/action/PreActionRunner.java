/*
 * Runs a preliminary protocol exchange and then an account check before the real action, reporting
 * each stage through an ActionCallback. When ProtocolContext says a pre-action is needed, execute
 * hands the work to the shared ProtocolExecutor thread pool. Otherwise it reports a skip and then
 * the post action on the caller's thread. The background task retries the protocol request, then
 * checks the account, and dispatches success plus the post action only when both steps succeed.
 * cancel and the worker share the cancelled flag and currentProtocol under the object's lock.
 */
package com.baidu.platformsdk.action;

import android.content.Context;

import com.baidu.platformsdk.account.coder.AccountCheckRequest;
import com.baidu.platformsdk.protocol.ProtocolContext;
import com.baidu.platformsdk.protocol.ProtocolExecutor;
import com.baidu.platformsdk.protocol.ProtocolRequest;

/**
 * 在进行正式的ACTION 前的预处理
 *
 */
public class PreActionRunner implements CancelableAction {

    /**
     * The executor for the request in flight, kept so that cancel can stop it.
     */
    private ProtocolExecutor currentProtocol;

    private Context context;

    private ActionCallback callback;

    private boolean cancelled = false;

    private static final int MAX_RETRIES = 3;

    public PreActionRunner(Context context, ActionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public synchronized void cancel() {
        // Once this is set, the worker returns without notifying the callback as soon as its
        // current request comes back.
        cancelled = true;
        if (currentProtocol != null) {
            currentProtocol.cancel();
        }
        if (callback != null) {
            callback.cancel();
        }
    }

    private synchronized boolean isCancelled() {
        return cancelled;
    }

    public void execute() {
        if (ProtocolContext.getInstance().isPreActionRequired()) {
            InnerTask task = new InnerTask();
            ProtocolExecutor.getExecutorService().submit(task);
        }
        else {
            notifyPreActionSkipped();
            notifyPostAction();
        }
    }

    private class InnerTask implements Runnable {

        @Override
        public void run() {
            if (isCancelled()) {
                return;
            }
            boolean actionContinue = false;
            // The requirement is checked again here. If it was cleared since execute, only the
            // post action is dispatched, with no skip notice.
            if (ProtocolContext.getInstance().isPreActionRequired()) {
                actionContinue = runProtocolWithRetry();
                if (actionContinue) {
                    actionContinue = checkAccount();
                    if (actionContinue) {
                        notifyPreActionSuccess();
                        notifyPostAction();
                    }
                }
            }
            else {
                notifyPostAction();
            }
        }
    }

    private synchronized ProtocolExecutor obtainProtocol() {
        currentProtocol = ProtocolExecutor.newInstance();
        return currentProtocol;
    }

    private boolean runProtocolWithRetry() {
        boolean isSucc = false;
        boolean isContinue = true;
        int retryCount = 0;
        boolean isForceHttp = false;
        // retryCount counts retryable failures, so the request can run up to MAX_RETRIES + 1 = 4
        // times. After the fourth retryable failure retryCount becomes 4, the failure is reported,
        // and the next pass breaks out.
        while (isContinue) {
            if (retryCount > MAX_RETRIES) {
                break;
            }
            ProtocolExecutor protocol = obtainProtocol();
            ProtocolRequest request = ProtocolRequest.create(context, isForceHttp);
            protocol.executeSync(request, null);
            if (isCancelled()) {
                return isSucc;
            }
            // The force-HTTP flag left on this request is passed into the next attempt's request.
            isForceHttp = request.isForceHttp();
            int resultCode = request.getResultCode();
            if (resultCode == 0) {
                isSucc = true;
                isContinue = false;
            }
            else {
                // A non-retryable failure is reported at once and ends the loop.
                isContinue = request.shouldRetry();
                if (!isContinue) {
                    String resultDesc = request.getResultDesc();
                    notifyPreActionFailure(resultCode, resultDesc);
                }
                else {
                    retryCount++;
                    if (retryCount > MAX_RETRIES) {
                        String resultDesc = request.getResultDesc();
                        notifyPreActionFailure(resultCode, resultDesc);
                    }
                }
            }
        }
        return isSucc;
    }

    /**
     * Runs only after the protocol step succeeded. A non-zero result is reported as a pre-action
     * failure, so the post action is not dispatched.
     */
    private boolean checkAccount() {
        boolean isSucc = false;
        ProtocolExecutor protocol = obtainProtocol();
        AccountCheckRequest request = AccountCheckRequest.create(context);
        protocol.executeSync(request, null);
        if (isCancelled()) {
            return isSucc;
        }
        int resultCode = request.getResultCode();
        if (resultCode == 0) {
            isSucc = true;
        }
        else {
            String resultDesc = request.getResultDesc();
            notifyPreActionFailure(resultCode, resultDesc);
        }
        return isSucc;
    }

    private void notifyPreActionFailure(int resultCode, String resultDesc) {
        callback.dispatchPreActionFail(resultCode, resultDesc);
    }

    private void notifyPreActionSuccess() {
        callback.dispatchPreActionSuccess();
    }

    private void notifyPreActionSkipped() {
        callback.dispatchSkipPreAction();
    }

    private void notifyPostAction() {
        callback.dispatchPostAction();
    }
}
