/*
 * Checks that a tag handed to TagRecorder reaches the server inside a tag list. A synchronous
 * protocol request runs first, and then the main looper is advanced by ten minutes so that the
 * recorder's 25-second batching window has passed. The record is then sent, and the test polls the
 * lists the server has received until the tag's ID shows up or ten seconds pass.
 */
package com.baidu.platformsdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.platformsdk.ServerRule;
import com.baidu.platformsdk.protocol.ProtocolExecutor;
import com.baidu.platformsdk.protocol.ProtocolRequest;

import java.time.Duration;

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
        // Blocks until this request completes, with a null listener, before the looper is advanced
        // and the tag is recorded.
        ProtocolExecutor.getInstance().executeSync(ProtocolRequest.create(rule.context, false), null);

        // the recorder batches records sent within 25 s of the last send; start well past that
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        TagRecorder.onTag(rule.context, AnalyticsRecord.create(AccountTag.AUTHENTICATE_VIEW_SHOW)
                .putActionContent("view", "{}"));
        // Runs the tasks queued on the main looper so far, including any that the onTag call
        // posted.
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject sent = null;
        long deadline = System.currentTimeMillis() + 10000;
        // Polls every 50 ms because the list may arrive after onTag returns; every list received
        // must carry VER 1.0.0, and the match is made on the tag ID as a string.
        while (sent == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            for (JSONObject list : rule.server.getTagLists()) {
                assertEquals("1.0.0", list.getString("VER"));
                JSONArray tags = list.getJSONArray("TAGLIST");
                for (int i = 0; i < tags.length(); i++) {
                    if (tags.getJSONObject(i).getString("ID").equals(String.valueOf(AccountTag.AUTHENTICATE_VIEW_SHOW))) {
                        sent = tags.getJSONObject(i);
                    }
                }
            }
        }
        assertNotNull(sent);
        assertTrue(sent.has("ExtendJson"));
    }
}
