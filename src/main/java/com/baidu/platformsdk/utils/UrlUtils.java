package com.baidu.platformsdk.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.platformsdk.BDPlatformSDK;
import com.baidu.platformsdk.protocol.ProtocolContext;

public class UrlUtils {

    /**
     * SDK页面的地址加上应用、渠道和SDK版本参数；地址已带的参数不再重复添加
     */
    public static String buildUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        ProtocolContext protocolContext = ProtocolContext.getInstance();
        Uri uri = Uri.parse(resolveUrl(context, url));
        Uri.Builder builder = uri.buildUpon();
        appendMissing(uri, builder, "appid", String.valueOf(protocolContext.getAppId()));
        appendMissing(uri, builder, "sdkversion", BDPlatformSDK.getInstance().getSDKVersion());
        appendMissing(uri, builder, "channel", protocolContext.getChannelId(context));
        return builder.build().toString();
    }

    private static void appendMissing(Uri uri, Uri.Builder builder, String name, String value) {
        // javascript:之类的不透明地址没有可查的参数
        if (!TextUtils.isEmpty(value) && (uri.isOpaque() || uri.getQueryParameter(name) == null)) {
            builder.appendQueryParameter(name, value);
        }
    }

    /**
     * 没有协议头的地址按http处理
     */
    public static String resolveUrl(Context context, String url) {
        // A "://" anywhere, even inside a query, counts as a scheme and leaves the address
        // unchanged.
        if (TextUtils.isEmpty(url) || url.contains("://") || url.startsWith("javascript:")) {
            return url;
        }
        return "http://" + url;
    }
}
