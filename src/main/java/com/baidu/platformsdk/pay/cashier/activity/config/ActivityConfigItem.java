/*
 * Holds one marketing configuration entry parsed from JSON, kept as raw strings so the caller
 * interprets the type, config payload and time window.
 */
package com.baidu.platformsdk.pay.cashier.activity.config;

import org.json.JSONObject;

/**
 * 一条营销配置：Type "1"为优先显示开关，"2"为优先显示的支付方式（ConfigJson），时间为yyyy-MM-dd HH:mm:ss
 */
public class ActivityConfigItem {
    private String type;
    private String configJson;
    private boolean timeLimited;
    private String startTime;
    private String endTime;

    /**
     * A missing Type becomes an empty string, while a missing ConfigJson, StartTime or EndTime
     * stays null. TimeLimited is true only for the exact value 1, so 0, 2 or an absent key all
     * give false.
     */
    public static ActivityConfigItem fromJson(JSONObject json) {
        ActivityConfigItem item = new ActivityConfigItem();
        item.type = json.optString("Type");
        item.configJson = json.optString("ConfigJson", null);
        item.timeLimited = json.optInt("TimeLimited") == 1;
        item.startTime = json.optString("StartTime", null);
        item.endTime = json.optString("EndTime", null);
        return item;
    }

    public String getType() {
        return type;
    }

    public String getConfigJson() {
        return configJson;
    }

    public boolean isTimeLimited() {
        return timeLimited;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
