/*
 * Stand-in for the DK platform SDK's init settings.
 */
package com.bridetra.platform;

public class DkPlatformSettings {
    public static final int SCREEN_ORIENTATION_PORTRAIT = 1;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;

    public enum GameCategory {
        ONLINE_Game, SINGLE_Game
    }

    private GameCategory gameCategory;
    private String appid;
    private String appkey;
    private int orient;

    public void setGameCategory(GameCategory gameCategory) {
        this.gameCategory = gameCategory;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setOrient(int orient) {
        this.orient = orient;
    }

    String getAppid() {
        return appid;
    }
}
