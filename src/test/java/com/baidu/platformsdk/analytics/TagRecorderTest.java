package com.baidu.platformsdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.platformsdk.ServerRule;
import com.baidu.platformsdk.protocol.ProtocolExecutor;
import com.baidu.platformsdk.protocol.ProtocolRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagRecorderTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void recordReachesTheServerInATagList() throws Exception {
        ProtocolExecutor.getInstance().executeSync(ProtocolRequest.create(rule.context, false), null);

        TagRecorder.onTag(rule.context, AnalyticsRecord.create(AccountTag.AUTHENTICATE_VIEW_SHOW)
                .putActionContent("view", "{}"));
        shadowOf(Looper.getMainLooper()).idle();

        long deadline = System.currentTimeMillis() + 10000;
        while (rule.server.getTagLists().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(1, rule.server.getTagLists().size());
        JSONObject list = rule.server.getTagLists().get(0);
        assertEquals("1.0.0", list.getString("VER"));
        JSONArray tags = list.getJSONArray("TAGLIST");
        assertEquals(1, tags.length());
        assertEquals(String.valueOf(AccountTag.AUTHENTICATE_VIEW_SHOW), tags.getJSONObject(0).getString("ID"));
        assertTrue(tags.getJSONObject(0).has("ExtendJson"));
    }
}
