/*
 * Turns a business event name and its string map into one analytics record under a fixed tag and
 * passes it to TagRecorder.
 */
package com.baidu.platformsdk.analytics;

import android.content.Context;

import com.baidu.platformsdk.utils.ApplicationHolder;

import org.json.JSONObject;

import java.util.Hashtable;

/**
 * 业务行为统计：事件名与内容作为一条统计记录交给TagRecorder上报
 */
public class BiRecorder {
    /** 业务事件的统计编号，不与AccountTag、TagCodes、PerformanceTag重复 */
    public static final int TAG_BI_EVENT = 300;

    public static void record(String tag, Hashtable<String, String> content) {
        Context context = ApplicationHolder.getInstance().getContext();
        // With no application context the event is silently dropped.
        if (context == null) {
            return;
        }
        // A null map gives null content, not an empty JSON object.
        String json = content == null ? null : new JSONObject(content).toString();
        TagRecorder.onTag(context, AnalyticsRecord.create(TAG_BI_EVENT).putActionContent(tag, json));
    }
}
