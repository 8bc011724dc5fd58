/*
 * Holds one access entry as four strings (id, time, access token and extra JSON text) and converts
 * it to and from a JSONObject. fromJson and toJson share the same key constants, so a record
 * survives a round trip, with null fields coming back as empty strings.
 */
package com.baidu.platformsdk.analytics;

import android.text.TextUtils;

import org.json.JSONObject;

public class AccessRecord {

    private static final String ID_KEY = "id";
    private static final String TIME_KEY = "time";
    private static final String ACCESS_TOKEN_KEY = "accesstoken";
    private static final String EXTEND_JSON_KEY = "extendjson";

    private String id;
    private String time;
    private String accessToken;
    private String extendJson;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getExtendJson() {
        return extendJson;
    }

    public void setExtendJson(String extendJson) {
        this.extendJson = extendJson;
    }

    public static AccessRecord fromJson(JSONObject jsonObject) {
        AccessRecord record = new AccessRecord();

        // A missing key gives "" instead of null.
        record.setId(jsonObject.optString(ID_KEY, ""));
        record.setTime(jsonObject.optString(TIME_KEY, ""));
        record.setAccessToken(jsonObject.optString(ACCESS_TOKEN_KEY, ""));
        record.setExtendJson(jsonObject.optString(EXTEND_JSON_KEY, ""));
        
        return record;
    }

    /**
     * A null record throws inside the try, so it also yields null, after a printed stack trace.
     */
    public static JSONObject toJson(AccessRecord record) {
        JSONObject result = new JSONObject();

        try {
            // Null and empty fields both become "", so all four keys are always written.
            result.put(ID_KEY, TextUtils.isEmpty(record.id) ? "" : record.id);
            result.put(TIME_KEY, TextUtils.isEmpty(record.time) ? "" : record.time);
            result.put(ACCESS_TOKEN_KEY,
                    TextUtils.isEmpty(record.accessToken) ? "" : record.accessToken);
            result.put(EXTEND_JSON_KEY,
                    TextUtils.isEmpty(record.extendJson) ? "" : record.extendJson);

        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the caller gets null rather than a partly filled object.
            result = null;
        }
        return result;
    }
}
