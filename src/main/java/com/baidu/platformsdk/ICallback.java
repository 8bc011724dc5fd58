/*
 * Generic callback carrying a result code, description and typed payload.
 */
package com.baidu.platformsdk;

/**
 * 平台SDK的结果回调
 */
public interface ICallback<T> {
    void onCallback(int resultCode, String resultDesc, T result);
}
