/*
 * No-argument callback interface fired when exit is confirmed in the exit dialog.
 */
package com.baidu.gamesdk;

/**
 * 玩家在退出框中确认退出时回调
 */
public interface OnGameExitListener {
    void onGameExit();
}
