/*
 * Builds the cashier's marketing model from one JSON object. Groups become PaymodeGroup titles and
 * Items become PaymodeItem lines, each list kept in reply order.
 */
package com.baidu.platformsdk.pay.coder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销条目应答：Groups分组标题，Items条目
 */
public class PaymodeResponse {
    private final List<PaymodeGroup> groups = new ArrayList<PaymodeGroup>();
    private final List<PaymodeItem> items = new ArrayList<PaymodeItem>();

    public static PaymodeResponse fromJson(JSONObject data) {
        PaymodeResponse response = new PaymodeResponse();
        JSONArray groups = data.optJSONArray("Groups");
        // A missing Groups array leaves the list empty; the null check sits in the loop condition.
        for (int i = 0; groups != null && i < groups.length(); i++) {
            response.groups.add(PaymodeGroup.fromJson(groups.optJSONObject(i)));
        }
        response.items.addAll(parseItems(data));
        return response;
    }

    /**
     * Public so an Items array can be parsed on its own. It always returns a new list, empty when
     * Items is absent.
     */
    public static List<PaymodeItem> parseItems(JSONObject data) {
        List<PaymodeItem> items = new ArrayList<PaymodeItem>();
        JSONArray array = data.optJSONArray("Items");
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(PaymodeItem.fromJson(array.optJSONObject(i)));
        }
        return items;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<PaymodeGroup> getGroups() {
        return groups;
    }

    public List<PaymodeItem> getItems() {
        return items;
    }
}
