/*
 * Puts a value that is not valid cipher text under the password key of the bdp_pref preferences
 * and checks that getPassword answers null instead of failing.
 */
package com.baidu.platformsdk.utils;

import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformPrefsTest {

    @Test
    public void unreadableStoredPasswordGivesNull() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("bdp_pref", Context.MODE_PRIVATE).edit().putString("pkm", "not-cipher").commit();
        assertNull(PlatformPrefs.getPassword(context));
    }
}
