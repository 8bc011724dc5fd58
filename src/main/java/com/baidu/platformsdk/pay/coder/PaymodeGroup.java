/*
 * A group title has the same Content and Url fields as an item, so fromJson parses an item and
 * copies its fields in.
 */
package com.baidu.platformsdk.pay.coder;

import org.json.JSONObject;

/**
 * 营销条目的分组标题，显示在条目之前
 */
public class PaymodeGroup extends PaymodeItem {

    public static PaymodeGroup fromJson(JSONObject json) {
        PaymodeGroup group = new PaymodeGroup();
        group.copy(PaymodeItem.fromJson(json));
        return group;
    }
}
