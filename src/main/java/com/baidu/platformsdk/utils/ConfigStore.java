/*
 * A lazily created singleton that forwards named custom events to StatService, attaching the
 * channel, app key and ext that init stored.
 */
package com.baidu.platformsdk.utils;

import android.content.Context;

import com.tencent.stat.StatService;

/**
 * 自定义事件统计，经由MTA上报
 */
public class ConfigStore {
    private static ConfigStore instance;
    private final Context context;
    private String channel;
    private String appKey;
    private String ext;

    private ConfigStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is kept; contexts passed later are ignored.
            instance = new ConfigStore(context);
        }
        return instance;
    }

    public void init(String channel, String appKey, String ext) {
        this.channel = channel;
        this.appKey = appKey;
        this.ext = ext;
    }

    public void record(String event) {
        // Before init, all three extras are passed as null.
        StatService.trackCustomEvent(context, event, channel, appKey, ext);
    }
}
