/*
 * Result callback for the passport web login; data is typed Void, so only the code and description
 * carry information.
 */
package com.baidu.platformsdk.account;

/**
 * 通行证页面（SapiWebActivityNew）登录的结果：0成功，-1001失败
 */
public interface SapiLoginResultListener {
    void onCallback(int resultCode, String resultDesc, Void data);
}
