/*
 * Builds the channel list reply from JSON. Fast is parsed on its own, List becomes channelList in
 * order, and Selected names a type that is matched against that list.
 */
package com.baidu.platformsdk.pay.channel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 渠道列表的应答：上次选用的渠道、快捷（推荐）渠道和其他渠道
 */
public class ChannelListResult {
    private PayChannel selectedChannel;
    private PayChannel fastChannel;
    private final List<PayChannel> channelList = new ArrayList<PayChannel>();

    public static ChannelListResult fromJson(JSONObject data) {
        ChannelListResult result = new ChannelListResult();
        JSONObject fast = data.optJSONObject("Fast");
        if (fast != null) {
            // The fast channel is kept apart: it is not added to channelList and not matched
            // against Selected.
            result.fastChannel = PayChannel.fromJson(fast);
        }
        String selected = data.optString("Selected", null);
        JSONArray list = data.optJSONArray("List");
        for (int i = 0; list != null && i < list.length(); i++) {
            PayChannel channel = PayChannel.fromJson(list.optJSONObject(i));
            result.channelList.add(channel);
            // A missing Selected is null, which never equals a type, so selectedChannel stays
            // null. If several entries share the type, the last one is kept.
            if (channel.getType().equals(selected)) {
                result.selectedChannel = channel;
            }
        }
        return result;
    }

    public PayChannel getSelectedChannel() {
        return selectedChannel;
    }

    public PayChannel getFastChannel() {
        return fastChannel;
    }

    public List<PayChannel> getChannelList() {
        return channelList;
    }
}
