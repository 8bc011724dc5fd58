/*
 * Base64-encodes bytes on a single line, with the standard alphabet and padding.
 */
package com.baidu.platformsdk.protocol.codec;

import android.util.Base64;

public class Base64Codec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
