/*
 * Callback given a Context and a message when login state is reported invalid.
 */
package com.baidu.platformsdk;

import android.content.Context;

/**
 外部监听SDK发出的登录态失效通知

 @param context Activity对应的Context
 **/
public interface LoginStateInvalidListener {
    public void onLoginStateInvalid(Context context, String msg);
}
