package com.baidu.platformsdk.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.platformsdk.protocol.ProtocolContext;

public class UrlUtils {

    /**
     * SDK页面的地址加上应用、渠道和SDK版本参数
     */
    public static String buildUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        ProtocolContext protocolContext = ProtocolContext.getInstance();
        Uri.Builder builder = Uri.parse(resolveUrl(context, url)).buildUpon()
                .appendQueryParameter("appid", String.valueOf(protocolContext.getAppId()))
                .appendQueryParameter("sdkversion", "4.4.4");
        String channel = protocolContext.getChannelId(context);
        if (!TextUtils.isEmpty(channel)) {
            builder.appendQueryParameter("channel", channel);
        }
        return builder.build().toString();
    }

    /**
     * 没有协议头的地址按http处理
     */
    public static String resolveUrl(Context context, String url) {
        if (TextUtils.isEmpty(url) || url.contains("://") || url.startsWith("javascript:")) {
            return url;
        }
        return "http://" + url;
    }
}
