/*
 * Parses the Items array of the config reply into a list of ActivityConfigItem, keeping the
 * server's order.
 */
package com.baidu.platformsdk.pay.cashier.activity.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ActivityConfigResponse {
    private final List<ActivityConfigItem> items = new ArrayList<ActivityConfigItem>();

    public static ActivityConfigResponse fromJson(JSONObject data) {
        ActivityConfigResponse response = new ActivityConfigResponse();
        JSONArray array = data.optJSONArray("Items");
        // A missing Items array leaves the list empty instead of failing.
        for (int i = 0; array != null && i < array.length(); i++) {
            response.items.add(ActivityConfigItem.fromJson(array.optJSONObject(i)));
        }
        return response;
    }

    /**
     * Returns the internal list itself, so changes a caller makes also change this response.
     */
    public List<ActivityConfigItem> getItems() {
        return items;
    }
}
