/*
 * Stand-in for the DK platform SDK's page listeners.
 */
package com.bridetra.platform;

import android.content.Context;

public class DkPageCallbackListener {

    /** Told when the DK ad page that shows on the return to the foreground is done. */
    public static class AdPageListener {
        private final Context context;

        public AdPageListener(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public void onComplete() {
        }
    }
}
