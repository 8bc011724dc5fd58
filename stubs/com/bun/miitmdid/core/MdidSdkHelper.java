/*
 * Stand-in for the MSA OAID SDK's entry (the SDK is not to be had here).
 * This host has no device-identifier service: the listener hears that OAID is not supported.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {
    /** The SDK's code for "device not supported". */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    /** The SDK's code for "InitEntry was not called". */
    public static final int INIT_ERROR_LOAD_CONFIGFILE = 1008613;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        if (!JLibrary.isLoaded()) {
            return INIT_ERROR_LOAD_CONFIGFILE;
        }
        listener.OnSupport(false, null);
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
