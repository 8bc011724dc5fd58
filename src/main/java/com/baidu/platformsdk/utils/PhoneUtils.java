/*
 * Phone-number helpers that check the format of 11-digit mobile numbers, hide the middle digits
 * for display and open the system dialer with a number filled in.
 */
package com.baidu.platformsdk.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtils {

    /**
     * 判断输入数字是否为手机号码
     * @param mobileNum String(11)
     */
    public static boolean isValidPhoneNumber(String mobileNum) {
        // True only for exactly 11 characters whose first pair is 13, 14, 15, 17 or 18 and which
        // are digits throughout; "13812345678" passes, "12812345678" fails on the prefix,
        // "1381234567a" fails the digit match.
        boolean isValid = false;
        if (mobileNum == null) {
            return isValid;
        }

        if (mobileNum.length() != 11) {
            return isValid;
        }

        String mobilePrefixReg = "^(13|14|15|18|17)$";
        String numReg = "[0-9]*";
        if (!mobileNum.substring(0, 2).matches(mobilePrefixReg)) {
            return isValid;
        }
        Matcher matcher = Pattern.compile(numReg).matcher(mobileNum);
        isValid = matcher.matches();

        return isValid;
    }

    /**
     * Replaces indices 3 to 6 with '*', so "13812345678" becomes "138****5678" and "12345" becomes
     * "123**"; a null phone throws NullPointerException.
     */
    public static String maskPhoneNumber(String phone) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            if (i >= 3 && i < 7) {
                sb.append('*');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 打开拨号界面，不直接拨出
     */
    public static void dial(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // NEW_TASK lets a non-Activity context start the dialer; a device with no dialer only gets
        // a printed stack trace.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void doNothing(Context context, String s) {

    }
}
