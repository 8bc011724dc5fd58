/*
 * Encodes text as UTF-8, then as single-line Base64 that uses '-' and '_' and keeps the '='
 * padding.
 */
package com.baidu.platformsdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 提交给H5页面的参数编码：UTF-8后做URL安全的Base64
 */
public class StringEncoder {

    public String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
