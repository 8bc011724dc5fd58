/*
 * Stand-in for the ad SDK's event listener (the ad SDK and its ad network are not to be had here).
 */
package com.wq.rx.sdk.Interfaces;

public interface RDInterface {
    void onAdReady();

    void onAdFailed(String error);

    void onAdShow();

    /** A rewarded ad was watched to the end. */
    void onAdReward();

    void onAdClose();
}
