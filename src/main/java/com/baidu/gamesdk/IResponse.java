/*
 * Single-method callback delivering a result code, a description and typed extra data.
 */
package com.baidu.gamesdk;

/**
 * 游戏接口的结果回调，结果码见ResultCode
 */
public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
