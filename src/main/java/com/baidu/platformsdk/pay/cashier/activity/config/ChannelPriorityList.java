/*
 * Parses a JSON array of channel names into a list of strings.
 */
package com.baidu.platformsdk.pay.cashier.activity.config;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 优先显示的支付方式名称列表（JSON数组）；无法解析时为空
 */
public class ChannelPriorityList {
    private final List<String> channels = new ArrayList<String>();

    public ChannelPriorityList(String json) {
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                channels.add(array.getString(i));
            }
        } catch (JSONException e) {
            // Clearing drops any entries added before the error, so the list holds either every
            // element or none.
            channels.clear();
        }
    }

    public List<String> getChannels() {
        return channels;
    }
}
