/*
 * Runs a screen action once its preliminary steps report back, and moves every outcome onto the
 * main thread through a Handler bound to the main Looper. A failure is posted to onPreActionFail
 * and the go-ahead is posted to execute, while the success and skip signals do nothing here. The
 * cancelled flag is read inside each posted Runnable, so cancel() also suppresses work that was
 * already posted but has not run yet.
 */
package com.baidu.platformsdk.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 需要先完成前置动作（握手、账号检查）的界面动作，结果在主线程回调
 */
public abstract class ActionTask implements ActionCallback {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public ActionTask(Context context) {
        this.context = context;
    }

    protected abstract void onPreActionFail(Context context, int resultCode, String resultDesc);

    protected abstract void execute(Context context);

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void dispatchPreActionFail(final int resultCode, final String resultDesc) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    onPreActionFail(context, resultCode, resultDesc);
                }
            }
        });
    }

    @Override
    public void dispatchPreActionSuccess() {
        // 随后会调用dispatchPostAction，这里无需处理
    }

    @Override
    public void dispatchSkipPreAction() {
        // 已有会话，同上
    }

    @Override
    public void dispatchPostAction() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    execute(context);
                }
            }
        });
    }
}
