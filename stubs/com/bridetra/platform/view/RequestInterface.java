/*
 * Stand-in for the DK platform SDK's extra data request after init. The DK server is not here:
 * nothing to fetch.
 */
package com.bridetra.platform.view;

import android.app.Activity;

public class RequestInterface {
    public static void requestOtherData(Activity activity) {
    }
}
