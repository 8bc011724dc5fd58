/*
 * Transparent relay: a caller parks an invoker with setInvoker, then starts this activity, which
 * claims it in onCreate, lets it launch the target and routes results back to it.
 */
package com.baidu.platformsdk;

import android.content.Intent;
import android.os.Bundle;

/**
 * 透明中转页：用setInvoker设置的调用器启动目标页面，拿到结果后交给调用器并结束自己。
 * 每个实例在创建时取走当前的调用器，流程嵌套时互不影响。
 */
public class AssistActivity extends BaseActivity {
    /**
     * Handoff slot, emptied as soon as an instance claims it, so each setInvoker call serves at
     * most one onCreate.
     */
    private static AssistInvoker pendingInvoker;
    private AssistInvoker invoker;

    public static synchronized void setInvoker(AssistInvoker invoker) {
        pendingInvoker = invoker;
    }

    private static synchronized AssistInvoker takeInvoker() {
        AssistInvoker invoker = pendingInvoker;
        pendingInvoker = null;
        return invoker;
    }

    /**
     * With no invoker parked, for example on a second creation after the slot was already emptied,
     * the activity finishes at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        invoker = takeInvoker();
        if (invoker == null) {
            finish();
            return;
        }
        invoker.startActivityForResult(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A false return keeps the relay open for a further result.
        if (invoker != null && invoker.onActivityResult(this, requestCode, resultCode, data)) {
            finish();
        }
    }
}
