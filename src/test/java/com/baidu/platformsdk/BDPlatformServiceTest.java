/*
 * Logs in directly, takes the service intent the login started, and replays it into
 * BDPlatformService to run one heartbeat tick. With an anti-addiction notice set on the server
 * account, the tick must open AntiAddictionDialogActivity. Its alert shows the server's text, and
 * pressing the positive button closes the activity.
 */
package com.baidu.platformsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.baidu.platformsdk.protocol.TickScheduler;
import com.bridetra.platform.ui.AntiAddictionDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/**
 * The heartbeat that a login starts, and its anti-addiction answer.
 */
@RunWith(RobolectricTestRunner.class)
public class BDPlatformServiceTest extends SdkTestBase {

    @Test
    public void loginStartsTheHeartbeatWhoseAntiAddictionAnswerOpensTheNotice() throws Exception {
        loginDirectly(false);
        Intent tick = shadowOf((Application) rule.context).getNextStartedService();
        assertEquals(TickScheduler.ACTION_TICK, tick.getAction());
        // The login must have started BDPlatformService with TickScheduler.ACTION_TICK.
        assertEquals(BDPlatformService.class.getName(), tick.getComponent().getClassName());

        baiduAccount.antiAddictionNotice = "今日游戏时间已用完";
        // Sets the static flag to false before the tick; being static, it would otherwise carry
        // over from an earlier test.
        BDPlatformService.setAntiAddictionDialogCreat(false);
        // the next tick a moment from now
        Robolectric.buildService(BDPlatformService.class, tick.putExtra("time", 10L)).create().startCommand(0, 1);
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screens.top(AntiAddictionDialogActivity.class) != null;
            }
        });
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(notice);
        assertEquals("今日游戏时间已用完", shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work before waiting for the activity to leave the open screens.
        shadowOf(Looper.getMainLooper()).idle();
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screens.top(AntiAddictionDialogActivity.class) == null;
            }
        });
    }
}
