/*
 * Checks how AssistActivity relays a result between a caller and the screen it opens. A
 * CallbackInvoker set through the static setInvoker names the target class and the callback. Once
 * created, the activity starts that target for a result, and the code and description extras of
 * the result intent are handed to the callback. Each test sets the invoker before building the
 * activity that should use it. The second test shows that replacing the invoker afterwards leaves
 * an activity that already exists bound to its own.
 */
package com.baidu.platformsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AssistActivityTest {
    /**
     * The last code and description the shared callback received, and how many times it ran, so a
     * second delivery would show as calls above 1.
     */
    private int code;
    private String desc;
    private int calls;

    private final ICallback<Object> callback = new ICallback<Object>() {
        @Override
        public void onCallback(int resultCode, String resultDesc, Object result) {
            code = resultCode;
            desc = resultDesc;
            calls++;
        }
    };

    @Test
    public void invokerStartsTargetWithExtrasAndHandsResultBackOnce() {
        AssistActivity.setInvoker(new CallbackInvoker(callback, Activity.class));
        Intent start = new Intent().putExtra("intent_key_action", 2);
        ActivityController<AssistActivity> controller = Robolectric.buildActivity(AssistActivity.class, start).create();
        ShadowActivity shadow = shadowOf(controller.get());

        ShadowActivity.IntentForResult launched = shadow.getNextStartedActivityForResult();
        assertEquals(Activity.class.getName(), launched.intent.getComponent().getClassName());
        // Read with a default of -1, so an extra that was not forwarded fails the check.
        assertEquals(2, launched.intent.getIntExtra("intent_key_action", -1));

        Intent result = new Intent().putExtra(CallbackInvoker.INTENT_KEY_CALLBACK_RESULT_CODE, -1002)
                .putExtra(CallbackInvoker.INTENT_KEY_CALLBACK_RESULT_DESC, "closed");
        shadow.receiveResult(launched.intent, Activity.RESULT_OK, result);
        // The same result is delivered twice; calls staying at 1 shows that only the first one
        // reaches the callback.
        shadow.receiveResult(launched.intent, Activity.RESULT_OK, result);

        assertEquals(-1002, code);
        assertEquals("closed", desc);
        assertEquals(1, calls);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void nestedAssistActivitiesKeepTheirOwnInvoker() {
        AssistActivity.setInvoker(new CallbackInvoker(callback, Activity.class));
        AssistActivity outer = Robolectric.buildActivity(AssistActivity.class).create().get();
        ShadowActivity.IntentForResult outerLaunch = shadowOf(outer).getNextStartedActivityForResult();

        final int[] innerCode = {0};
        // Replaces the invoker while outer already exists; outer's result must still go to the
        // shared callback.
        AssistActivity.setInvoker(new CallbackInvoker(new ICallback<Object>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, Object result) {
                innerCode[0] = resultCode;
            }
        }, Activity.class));
        AssistActivity inner = Robolectric.buildActivity(AssistActivity.class).create().get();
        ShadowActivity.IntentForResult innerLaunch = shadowOf(inner).getNextStartedActivityForResult();

        shadowOf(inner).receiveResult(innerLaunch.intent, Activity.RESULT_OK,
                new Intent().putExtra(CallbackInvoker.INTENT_KEY_CALLBACK_RESULT_CODE, 7));
        shadowOf(outer).receiveResult(outerLaunch.intent, Activity.RESULT_OK,
                new Intent().putExtra(CallbackInvoker.INTENT_KEY_CALLBACK_RESULT_CODE, 0));

        // Inner's code reached its own callback, not the shared one; the shared one would
        // otherwise hold 7.
        assertEquals(7, innerCode[0]);
        assertEquals(0, code);
        // Outer's result carries only a code of 0 and no description, which is what the shared
        // callback holds.
        assertNull(desc);
    }
}
