/*
 * Drives PreActionRunner against the server that ServerRule provides and records each
 * ActionCallback call, in order, as a string in events. The done latch is released by either
 * dispatchPostAction or dispatchPreActionFail, so a test waits on it for the end of one run and
 * then compares the whole event list. The three tests cover a handshake that succeeds and is then
 * skipped, one the server refuses, and one where the server has been stopped.
 */
package com.baidu.platformsdk.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.platformsdk.ServerRule;
import com.baidu.platformsdk.protocol.ProtocolConfig;
import com.baidu.platformsdk.protocol.ProtocolContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import platformserver.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class PreActionRunnerTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Shared by the callback and the assertions; ArrayList.toString gives the "[success, post]"
     * form that the tests compare against.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * A count of one means the first terminal callback ends the wait; any later countDown has no
     * further effect.
     */
    private final CountDownLatch done = new CountDownLatch(1);

    private final ActionCallback callback = new ActionCallback() {
        @Override
        public void cancel() {
        }

        @Override
        public void dispatchPreActionFail(int resultCode, String resultDesc) {
            events.add("fail " + resultCode);
            done.countDown();
        }

        @Override
        public void dispatchPreActionSuccess() {
            events.add("success");
        }

        @Override
        public void dispatchSkipPreAction() {
            events.add("skip");
        }

        @Override
        public void dispatchPostAction() {
            events.add("post");
            done.countDown();
        }
    };

    @Test
    public void goodHandshakeOpensSessionThenRunsTheAction() throws Exception {
        new PreActionRunner(rule.context, callback).execute();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("[success, post]", events.toString());
        assertNotNull(ProtocolContext.getInstance().getSessionId());

        // with a session the next action skips the handshake
        events.clear();
        // There is no await here, so the assertion right after execute holds only if this second
        // run has called skip and post before execute returns.
        new PreActionRunner(rule.context, callback).execute();
        assertEquals("[skip, post]", events.toString());
    }

    @Test
    public void refusedHandshakeFailsWithTheServersCode() throws Exception {
        // Registers the test app under a different key so that the handshake is refused; the
        // failure must carry the server's CODE_APP_REFUSED and leave no cached token.
        rule.server.registerApp(ServerRule.APP_ID, "another-key");
        new PreActionRunner(rule.context, callback).execute();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("[fail " + PlatformServer.CODE_APP_REFUSED + "]", events.toString());
        assertNull(ProtocolConfig.cachedToken);
    }

    @Test
    public void unreachableServerIsRetriedThenFails() throws Exception {
        rule.server.stop();
        new PreActionRunner(rule.context, callback).execute();
        // The wait is longer than in the other tests so that retries can run before the failure
        // with code -1 arrives.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertEquals("[fail -1]", events.toString());
    }
}
