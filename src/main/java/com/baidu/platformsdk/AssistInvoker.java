/*
 * Launches a target from the relay host; returning true from onActivityResult makes the host
 * finish.
 */
package com.baidu.platformsdk;

import android.app.Activity;
import android.content.Intent;

/**
 * 由AssistActivity代为启动目标页面并接收其结果
 */
public interface AssistInvoker {
    void startActivityForResult(Activity activity);

    /**
     * @return 是否已处理该结果
     */
    boolean onActivityResult(Activity context, int requestCode, int resultCode, Intent data);
}
