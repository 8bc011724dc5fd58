package com.baidu.platformsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformPrefsTest {

    @Test
    public void passwordIsStoredEncryptedAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(PlatformPrefs.getPassword(context));
        PlatformPrefs.setPassword(context, "s3cret密码");
        String stored = context.getSharedPreferences("bdp_pref", Context.MODE_PRIVATE).getString("pkm", null);
        assertNotEquals("s3cret密码", stored);
        assertEquals("s3cret密码", PlatformPrefs.getPassword(context));
    }

    @Test
    public void unreadableStoredPasswordGivesNull() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("bdp_pref", Context.MODE_PRIVATE).edit().putString("pkm", "not-cipher").commit();
        assertNull(PlatformPrefs.getPassword(context));
    }
}
