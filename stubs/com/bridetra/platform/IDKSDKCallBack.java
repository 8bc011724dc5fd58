/*
 * Stand-in for the DK platform SDK's reply callback (the DK SDK and its server are not to be had
 * here). Replies are JSON strings.
 */
package com.bridetra.platform;

public abstract class IDKSDKCallBack {

    public abstract void onResponse(String jsonStr);
}
