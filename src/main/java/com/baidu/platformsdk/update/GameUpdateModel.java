/*
 * Holds the latest game version parsed from a server JSON object; missing fields become empty
 * strings or 0 through the opt getters.
 */
package com.baidu.platformsdk.update;

import org.json.JSONObject;

/**
 * 服务器上游戏的最新版本
 */
public class GameUpdateModel {
    private String versionName;
    private int versionCode;
    private String downloadUrl;

    /**
     * data must not be null.
     */
    public static GameUpdateModel fromJson(JSONObject data) {
        GameUpdateModel model = new GameUpdateModel();
        model.versionName = data.optString("VersionName");
        model.versionCode = data.optInt("VersionCode");
        model.downloadUrl = data.optString("Url");
        return model;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
