/*
 * Stand-in for the DK platform SDK's download progress dialog.
 */
package com.bridetra.platform.dialog;

import android.app.Dialog;
import android.content.Context;

public class DKProgressSHDialog extends Dialog {

    public DKProgressSHDialog(Context context) {
        super(context);
    }
}
