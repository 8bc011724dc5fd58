/*
 * Stand-in for the DK platform SDK's update-check callback.
 */
package com.bridetra.platform.update;

public interface CheckUpdateCallBack {

    /**
     * @param hasUpdate whether a newer version than the installed one is out
     */
    void onCheckResult(boolean hasUpdate, String versionName, String downloadUrl);
}
