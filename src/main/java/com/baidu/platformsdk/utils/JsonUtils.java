/*
 * Reads an optional string field and tells a missing or JSON null value apart from text.
 */
package com.baidu.platformsdk.utils;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * 字段缺失或为null时返回null
     */
    public static String getString(JSONObject json, String key) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        // Non-string values come back in string form, for example 5 as "5".
        return json.optString(key);
    }
}
