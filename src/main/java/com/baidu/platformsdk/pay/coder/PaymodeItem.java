/*
 * One marketing line parsed from JSON with Content and Url, each an empty string when absent.
 */
package com.baidu.platformsdk.pay.coder;

import org.json.JSONObject;

/**
 * 收银台的营销条目：一行文字，可带链接
 */
public class PaymodeItem {
    private String content;
    private String url;

    public static PaymodeItem fromJson(JSONObject json) {
        PaymodeItem item = new PaymodeItem();
        item.content = json.optString("Content");
        item.url = json.optString("Url");
        return item;
    }

    /**
     * Package-private so PaymodeGroup can reuse PaymodeItem.fromJson and copy both fields from the
     * parsed item.
     */
    void copy(PaymodeItem other) {
        content = other.content;
        url = other.url;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
