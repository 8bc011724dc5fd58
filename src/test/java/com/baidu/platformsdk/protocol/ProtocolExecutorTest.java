/*
 * Drives the protocol executor against the test server held by ServerRule and checks what reaches
 * the request's callback. The helper runs a plain protocol request, then arms a notice on the
 * account check command. The account check's answer is then held back while AssistActivity
 * launches ErrorDialogActivity for a result. Handing that result back to the host releases the
 * answer, with a code chosen by the pressed button. dialogController keeps the first dialog so it
 * can be destroyed after each test, since a second dialog is refused while one is open.
 */
package com.baidu.platformsdk.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.AssistActivity;
import com.baidu.platformsdk.ErrorDialogActivity;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.ServerRule;
import com.baidu.platformsdk.account.BDPlatformPassportContext;
import com.baidu.platformsdk.account.coder.AccountCheckRequest;
import com.baidu.platformsdk.account.coder.LoginUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import platformserver.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class ProtocolExecutorTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Integer.MIN_VALUE marks "no answer yet"; the callback overwrites it with whatever code
     * arrives, so a held answer can be told apart from any real result.
     */
    private int code = Integer.MIN_VALUE;

    private final ICallback<Void> callback = new ICallback<Void>() {
        @Override
        public void onCallback(int resultCode, String resultDesc, Void result) {
            code = resultCode;
        }
    };

    /** Runs an account check whose answer carries a notice; returns the dialog's host. */
    private ShadowActivity answerWithNotice(int buttonTwoType) throws Exception {
        // A plain protocol request goes out first with a null callback; each account check in this
        // class follows one.
        ProtocolExecutor.getInstance().executeSync(ProtocolRequest.create(rule.context, false), null);
        // The notice's content text is what the dialog test later reads from txtContent; button
        // one has type 1 and button two takes the caller's type.
        rule.server.setNotice(ProtocolTag.CMD_ACCOUNT_CHECK, new JSONObject().put("Content", "maintenance tonight")
                .put("BtnOneMsg", "go on").put("BtnOneType", 1).put("BtnTwoMsg", "stop").put("BtnTwoType", buttonTwoType));
        ProtocolExecutor.getInstance().executeSync(AccountCheckRequest.create(rule.context), callback);
        assertEquals("the answer waits for the notice", Integer.MIN_VALUE, code);

        // The notice appears through AssistActivity started on the application context; building
        // that activity from the recorded intent lets its own start-for-result of the dialog be
        // read back from the returned shadow.
        Intent assist = shadowOf((Application) rule.context).getNextStartedActivity();
        assertEquals(AssistActivity.class.getName(), assist.getComponent().getClassName());
        return shadowOf(Robolectric.buildActivity(AssistActivity.class, assist).create().get());
    }

    private ActivityController<ErrorDialogActivity> dialogController;

    @After
    public void closeDialog() {
        if (dialogController != null) {
            dialogController.destroy();
        }
    }

    /**
     * The launch intent must target ErrorDialogActivity; only create() is run, and the controller
     * is kept in the field so closeDialog destroys it after the test.
     */
    private ErrorDialogActivity openDialog(ShadowActivity host, ShadowActivity.IntentForResult launch) {
        assertEquals(ErrorDialogActivity.class.getName(), launch.intent.getComponent().getClassName());
        dialogController = Robolectric.buildActivity(ErrorDialogActivity.class, launch.intent).create();
        return dialogController.get();
    }

    @Test
    public void secondNoticeWhileOneIsShownIsCancelledWithoutFreeingTheFirst() throws Exception {
        ShadowActivity host = answerWithNotice(2);
        ShadowActivity.IntentForResult launch = host.getNextStartedActivityForResult();
        openDialog(host, launch);

        // A second dialog built from the same intent while the first is open finishes at once.
        // Destroying it must not free the first dialog's place, which the third attempt shows by
        // finishing too.
        ActivityController<ErrorDialogActivity> second = Robolectric.buildActivity(ErrorDialogActivity.class, launch.intent).create();
        assertTrue(second.get().isFinishing());
        second.destroy();
        ActivityController<ErrorDialogActivity> third = Robolectric.buildActivity(ErrorDialogActivity.class, launch.intent).create();
        assertTrue("the first dialog is still shown", third.get().isFinishing());
        third.destroy();
    }

    @Test
    public void noticeIsShownAndContinueDeliversTheAnswer() throws Exception {
        ShadowActivity host = answerWithNotice(2);
        ShadowActivity.IntentForResult launch = host.getNextStartedActivityForResult();
        ErrorDialogActivity dialog = openDialog(host, launch);
        assertEquals("maintenance tonight",
                ((TextView) dialog.findViewById(ID.getId(dialog, "txtContent"))).getText().toString());

        dialog.findViewById(ID.getId(dialog, "btnA")).performClick();
        assertTrue(dialog.isFinishing());
        // Handing the dialog's result intent back to the host releases the held answer, which then
        // arrives with code 0 after button A.
        host.receiveResult(launch.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        assertEquals(0, code);
    }

    @Test
    public void cancelButtonAnswersMinus5002() throws Exception {
        ShadowActivity host = answerWithNotice(2);
        ShadowActivity.IntentForResult launch = host.getNextStartedActivityForResult();
        ErrorDialogActivity dialog = openDialog(host, launch);
        // Button B, given type 2 by the helper, makes the held answer arrive as -5002.
        dialog.findViewById(ID.getId(dialog, "btnB")).performClick();
        host.receiveResult(launch.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        assertEquals(-5002, code);
    }

    @Test
    public void staleAccessTokenIsReportedAsLoginInvalid() throws Exception {
        final String[] heard = {null};
        // The shared ProtocolContext callback receives code and description apart from the
        // request's own callback; both must hear the login-invalid result.
        ProtocolContext.getInstance().setCallback(new ICallback<Void>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, Void data) {
                heard[0] = resultCode + " " + resultDesc;
            }
        });
        try {
            // Stores a logged-in user whose access token the server does not accept, so the
            // account check that follows is answered with CODE_LOGIN_INVALID.
            BDPlatformPassportContext.getInstance().updateNewLoginUser(rule.context,
                    LoginUser.fromJson(new JSONObject().put("Uid", "1").put("AccessToken", "stale")));
            ProtocolExecutor.getInstance().executeSync(ProtocolRequest.create(rule.context, false), null);
            ProtocolExecutor.getInstance().executeSync(AccountCheckRequest.create(rule.context), callback);
            assertEquals(PlatformServer.CODE_LOGIN_INVALID, code);
            assertEquals(PlatformServer.CODE_LOGIN_INVALID + " login invalid", heard[0]);
        } finally {
            // The login is marked invalid whatever the outcome, so the stale user stored here does
            // not carry into later tests.
            BDPlatformPassportContext.getInstance().setLoginStateInvalid(rule.context);
        }
    }
}
