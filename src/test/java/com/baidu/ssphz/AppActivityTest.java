/*
 * Starts the whole game activity against ServerRule's test server and plays the Lua side by
 * calling HelperAndroid's static entry points. It then reads what reached Lua through
 * Cocos2dxLuaJavaBridge.lastArgument, keyed by Lua global name. Before each test, startGame clears
 * recorded bridge calls, registers the app and an account, builds AppActivity, and waits for the
 * SDK version, the helper's handler and the server URL to be set. After each test, tearDown closes
 * the screens and destroys the passport context. Many tests log in as a guest first, because the
 * flows they check act on a session.
 */
package com.baidu.ssphz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.impl.CallBackActivity;
import com.baidu.gamesdk.impl.ID;
import com.baidu.gamesdk.impl.TempActivity;
import com.baidu.platformsdk.BDPlatformSDK;
import com.baidu.platformsdk.BDPlatformSDKHolderAccess;
import com.baidu.platformsdk.LoginActivity;
import com.baidu.platformsdk.Screens;
import com.baidu.platformsdk.ServerRule;
import com.baidu.platformsdk.WebActivity;
import com.baidu.platformsdk.account.BDPlatformPassportContext;
import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.kwdownload.DownloadRecord;
import com.bridetra.platform.kwdownload.database.DownloadDataBase;
import com.gartetor.org.HelperAndroid;
import com.gartetor.org.common.AppConstants;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import platformserver.PlatformServer;

/**
 * The game from its start, with the Lua side played by calls to HelperAndroid.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Screens is used to wait on conditions with until and to reach shown activities with shown
     * and top; tearDown closes whatever it holds.
     */
    private final Screens screens = new Screens();
    private ActivityController<AppActivity> game;

    /**
     * Condition for screens.until: true once Lua has received any call on the given global, since
     * lastArgument stays null until then.
     */
    private static Callable<Boolean> luaGot(final String global) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Cocos2dxLuaJavaBridge.lastArgument(global) != null;
            }
        };
    }

    @Before
    public void startGame() throws Exception {
        // Recorded Lua calls are cleared first, so lastArgument only sees calls made during this
        // test.
        Cocos2dxLuaJavaBridge.clearCalls();
        rule.server.registerApp(AppActivity.BD_APP_ID, AppActivity.BD_APP_KEY);
        rule.server.addAccount("lisi", "secret2", PlatformServer.TYPE_BAIDU);
        game = Robolectric.buildActivity(AppActivity.class).setup();
        // Tests call HelperAndroid only after start-up has set the SDK version, the helper's
        // handler and the protocol server URL.
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BDPlatformSDK.getInstance().getSDKVersion() != null && HelperAndroid.mHandler != null
                        && com.baidu.platformsdk.protocol.ProtocolConfig.SERVER_URL != null;
            }
        });
        // Two more seconds of main-looper time let delayed start-up work posted there run before
        // the test begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void tearDown() {
        screens.closeAll();
        // Destroying the passport context drops the login, so a session does not carry into the
        // next test.
        BDPlatformPassportContext.getInstance().destroy(rule.context);
    }

    private void loginAsGuestFromLua() throws Exception {
        // Login type "0" leads to the SDK login screen, where the guest button is pressed; the
        // helper returns only once Lua has heard setSDKLoginOver.
        HelperAndroid.setJniSdkLogin("0", 7);
        LoginActivity login = screens.shown(LoginActivity.class, "btn_guest_login");
        login.findViewById(ID.getId(login, "btn_guest_login")).performClick();
        screens.until(luaGot("setSDKLoginOver"));
    }

    @Test
    public void startHandsDeviceChannelAndVersionToLua() throws Exception {
        // Asking for the device sends the device id, the channel "0" and the version "1.0" to Lua;
        // the test waits for setVersion before reading all three.
        HelperAndroid.jniGetDevice("", 0);
        screens.until(luaGot("setVersion"));
        assertEquals(BDGameSDK.getDeviceID(), Cocos2dxLuaJavaBridge.lastArgument("setDeviceId"));
        assertFalse(BDGameSDK.getDeviceID().isEmpty());
        assertEquals("0", Cocos2dxLuaJavaBridge.lastArgument("setChannel"));
        assertEquals("1.0", Cocos2dxLuaJavaBridge.lastArgument("setVersion"));
    }

    @Test
    public void loginFromLuaGivesOpenIdAndSuccess() throws Exception {
        loginAsGuestFromLua();
        assertEquals(AppConstants.LOGIN_SUCESS, Cocos2dxLuaJavaBridge.lastArgument("setSDKLoginOver"));
        assertEquals(BDGameSDK.getLoginUid(), Cocos2dxLuaJavaBridge.lastArgument("setOpenId"));
        assertEquals(BDGameSDK.getLoginAccessToken(), Cocos2dxLuaJavaBridge.lastArgument("setAccessToken"));
        assertEquals("success", Cocos2dxLuaJavaBridge.lastArgument("luaFuncT"));
        // A successful login must also leave the float window shown.
        assertTrue(DkPlatform.isFloatWindowShown());
    }

    @Test
    public void loginTypesWithoutSdkFail() throws Exception {
        // Login type "4" must end in LOGIN_FAILD without any login screen being used.
        HelperAndroid.setJniSdkLogin("4", 7);
        screens.until(luaGot("setSDKLoginOver"));
        assertEquals(AppConstants.LOGIN_FAILD, Cocos2dxLuaJavaBridge.lastArgument("setSDKLoginOver"));
    }

    @Test
    public void backKeyShowsExitDialogAndExitEndsTheGame() throws Exception {
        // The back key posts its work to the main looper, so the looper is idled before the exit
        // dialog is looked up and again after its positive button is pressed.
        HelperAndroid.systemKeyBack();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void rewardAdReportsSuccessRewardAndClose() throws Exception {
        // Ad type "2" must report success and reward to Lua; the test waits for closeAdNoctice,
        // then checks the other two were sent.
        HelperAndroid.openSdkAD("2");
        screens.until(luaGot("closeAdNoctice"));
        assertNotNull(Cocos2dxLuaJavaBridge.lastArgument("SuccessAD"));
        assertNotNull(Cocos2dxLuaJavaBridge.lastArgument("RewardAD"));
    }

    @Test
    public void shareWithoutWeChatTellsLuaNotInstalled() throws Exception {
        // With the sharing target not installed, setWeShareResult receives JSON whose result-code
        // field holds WX_NotInstall.
        HelperAndroid.jniDoShare("come and play", "2");
        screens.until(luaGot("setWeShareResult"));
        JSONObject result = new JSONObject(Cocos2dxLuaJavaBridge.lastArgument("setWeShareResult"));
        assertEquals(AppConstants.WX_NotInstall, result.getString(AppConstants.WX_RESULT_CODE));
    }

    @Test
    public void changeAccountAnswers() throws Exception {
        loginAsGuestFromLua();
        final Integer[] code = {null};
        BDGameSDK.setSuspendWindowChangeAccountListener(game.get(), new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                code[0] = resultCode;
            }
        });
        // Two seconds of main-looper time pass after registering the listener and before
        // changeAccount is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        BDGameSDK.changeAccount();
        LoginActivity login = screens.shown(LoginActivity.class, "btn_guest_login");
        login.findViewById(ID.getId(login, "btn_guest_login")).performClick();
        Callable<Boolean> answered = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return code[0] != null;
            }
        };
        screens.until(answered);
        // Switching to a guest through the login screen answers 0.
        assertEquals(Integer.valueOf(0), code[0]);

        // backing out of the plugin's screen still answers, and the trampoline closes
        code[0] = null;
        // Second round: finishing the TempActivity that changeAccount puts on top, without logging
        // in, must still produce an answer and leave no CallBackActivity behind.
        BDGameSDK.changeAccount();
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screens.top(TempActivity.class) != null;
            }
        });
        screens.top(TempActivity.class).finish();
        screens.until(answered);
        assertNull(screens.top(CallBackActivity.class));
    }

    @Test
    public void downloadSavesTheFileAndRecordsIt() throws Exception {
        // A 200 KiB zero-filled body is served by a JDK HttpServer bound to a free loopback port,
        // so the download goes through a real socket.
        final byte[] apk = new byte[200 * 1024];
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        files.start();
        try {
            final File dest = new File(rule.context.getFilesDir(), "game.apk");
            BDGameSDK.downLoad("http://127.0.0.1:" + files.getAddress().getPort() + "/game.apk", "game", dest.getPath(),
                    null, "2.0", "com.example.game");
            // The record id is the package name's hashCode with the sign bit cleared. For example,
            // a hashCode of -5 becomes 0x7FFFFFFB (2147483643), so the id always lies in
            // 0..2147483647.
            final long gameId = "com.example.game".hashCode() & 0x7fffffffL;
            // Polls the record until its status is finished; then its length, its path and the
            // file on disk must all match the 200 KiB body.
            screens.until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    DownloadRecord record = DownloadDataBase.getInstance().queryDownloadRecord(gameId);
                    return record != null && record.getStatus() == DownloadRecord.STATUS_FINISHED;
                }
            });
            DownloadRecord record = DownloadDataBase.getInstance().queryDownloadRecord(gameId);
            assertEquals(apk.length, record.getFileLength());
            assertEquals(dest.getPath(), record.getFileDestPath());
            assertEquals(apk.length, Files.size(dest.toPath()));
        } finally {
            // The server is stopped in finally, so a failed wait still releases the port.
            files.stop(0);
        }
    }

    @Test
    public void sentVoiceStaysAndCancelDeletesOnlyTheNextRecording() throws Exception {
        // Robolectric's recorder writes nothing: these files stand for what it recorded
        File sent = new File(rule.context.getFilesDir(), "msg-001.amr");
        File cancelled = new File(rule.context.getFilesDir(), "msg-002.amr");
        assertTrue(sent.createNewFile() && cancelled.createNewFile());
        // The first recording is ended with overVoice and must keep its file; the second is ended
        // with cancelVoice, which must delete only its own file.
        HelperAndroid.startVoice(sent.getPath(), "10");
        HelperAndroid.overVoice();
        HelperAndroid.startVoice(cancelled.getPath(), "2.5");
        HelperAndroid.cancelVoice();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent.exists());
        assertFalse(cancelled.exists());
    }

    @Test
    public void roomTheGameIsStartedWithReachesLuaOnce() throws Exception {
        HelperAndroid.jniGetJumpGameRoom();
        // Started without a link, asking for the room sends nothing to Lua.
        assertNull("started without a room", Cocos2dxLuaJavaBridge.lastArgument("jumpGameRoom"));

        // A second activity launched with a view intent for a room link hands that link to Lua on
        // the next request, and only once: after the recorded calls are cleared, a repeat request
        // sends nothing.
        ActivityController<AppActivity> linked = Robolectric.buildActivity(AppActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("ssphz://room/1234"))).setup();
        HelperAndroid.jniGetJumpGameRoom();
        assertEquals("ssphz://room/1234", Cocos2dxLuaJavaBridge.lastArgument("jumpGameRoom"));
        Cocos2dxLuaJavaBridge.clearCalls();
        HelperAndroid.jniGetJumpGameRoom();
        assertNull(Cocos2dxLuaJavaBridge.lastArgument("jumpGameRoom"));

        // A later link delivered through onNewIntent replaces the one already consumed.
        linked.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ssphz://room/5678")));
        HelperAndroid.jniGetJumpGameRoom();
        assertEquals("ssphz://room/5678", Cocos2dxLuaJavaBridge.lastArgument("jumpGameRoom"));
    }

    @Test
    public void startAsksForRecordingAndLocationAndReadsTheLocationOnceGranted() {
        // The setup in startGame already asked for permissions; the last request must include both
        // recording and coarse location.
        ShadowActivity.PermissionsRequest request = shadowOf(game.get()).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION)));

        shadowOf((Application) rule.context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(28.25);
        here.setLongitude(112.5);
        shadowOf((LocationManager) rule.context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // A zero-filled int array marks every permission PERMISSION_GRANTED, whose value is 0. The
        // activity then reads the last known network location, which the helper formats as
        // latitude|longitude.
        game.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        assertEquals("28.25|112.5", HelperAndroid.androidGetLocation());
    }

    @Test
    public void payFromLuaClosedCashierGivesCancelToLua() throws Exception {
        loginAsGuestFromLua();
        // a guest paying is asked to upgrade first; leaving that screen answers cancel
        Cocos2dxLuaJavaBridge.clearCalls();
        // Recorded calls are cleared so setPayResult can only hold this payment's answer, and two
        // seconds of looper time pass before paying.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HelperAndroid.jniDoPay("order-1", "", "gold60", "60 gold", "6", "");
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screens.top(com.baidu.platformsdk.VisitorBindActivity.class) != null;
            }
        });
        screens.top(com.baidu.platformsdk.VisitorBindActivity.class).finish();
        screens.until(luaGot("setPayResult"));
        assertEquals("-30", Cocos2dxLuaJavaBridge.lastArgument("setPayResult"));
    }

    @Test
    public void updateCheckNamesTheVersionThatLuaThenDownloads() throws Exception {
        // The server announces version 2.0; only the creation and version name of the download
        // record are checked here, not the transfer itself.
        rule.server.setGameUpdate(new JSONObject().put("VersionName", "2.0").put("VersionCode", 2)
                .put("Url", "http://127.0.0.1:9/ssphz.apk"));
        loginAsGuestFromLua();
        HelperAndroid.checkUpdate();
        // Uses the same id derivation as the download test, applied to this app's own package
        // name.
        final long gameId = rule.context.getPackageName().hashCode() & 0x7fffffffL;
        // the check answers later; until it has, asking for the download does nothing
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                HelperAndroid.gotoDownloadAPK();
                shadowOf(Looper.getMainLooper()).idle();
                return DownloadDataBase.getInstance().queryDownloadRecord(gameId) != null;
            }
        });
        assertEquals("2.0", DownloadDataBase.getInstance().queryDownloadRecord(gameId).getVersionName());
    }

    @Test
    public void deviceHelpersCopyTextAndUploadTheCapturedLog() throws Exception {
        HelperAndroid.jniCopyText("room 1234");
        // The copied text is read back from AppActivity's static clipboardManager, and with no
        // location known yet the helper answers "-1|-1".
        assertEquals("room 1234", AppActivity.clipboardManager.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("-1|-1", HelperAndroid.androidGetLocation());

        // Starts capturing the log; the wait ends once LogcatHelper's log file has any content.
        HelperAndroid.setLogStart();
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LogcatHelper.getInstance(rule.context).getLogFile().length() > 0;
            }
        });
        // the log goes up with the analytics, which need the session a login opens
        loginAsGuestFromLua();
        // analytics sent within 25 s of the last send only queue up: ask again, later, until it goes
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Each attempt asks for the upload tagged u-1 and searches every tag list the
                // server received for an entry whose Base64-decoded ExtendJson mentions both
                // LogUpload and u-1. If none matches, 30 s of looper time pass, longer than the 25
                // s window, before the next attempt.
                HelperAndroid.LogUpload("u-1");
                for (JSONObject list : rule.server.getTagLists()) {
                    org.json.JSONArray tags = list.getJSONArray("TAGLIST");
                    for (int i = 0; i < tags.length(); i++) {
                        String extend = new String(java.util.Base64.getDecoder().decode(
                                tags.getJSONObject(i).optString("ExtendJson")), "UTF-8");
                        if (extend.contains("LogUpload") && extend.contains("u-1")) {
                            return true;
                        }
                    }
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
                return false;
            }
        });
    }

    @Test
    public void webPageAndOutsideLinksAndFeedbackOpen() throws Exception {
        // One URL is plain loopback and one has no scheme and carries id=7. Each must open
        // WebActivity with its own id kept and with appid, sdkversion and channel each added
        // exactly once.
        for (String url : new String[]{"http://127.0.0.1/help", "www.example.org/notice?id=7"}) {
            HelperAndroid.JniOpenWeb(url);
            shadowOf(Looper.getMainLooper()).idle();
            Intent start = shadowOf((android.app.Application) rule.context).getNextStartedActivity();
            WebActivity web = Robolectric.buildActivity(WebActivity.class, start).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // BDPlatformSDKHolderAccess.find locates the WebView inside the activity's decor view
            // tree.
            WebView view = BDPlatformSDKHolderAccess.find(web.getWindow().getDecorView());
            Uri loaded = Uri.parse(shadowOf(view).getLastLoadedUrl());
            assertEquals(url.contains("id=7") ? "7" : null, loaded.getQueryParameter("id"));
            for (String name : new String[]{"appid", "sdkversion", "channel"}) {
                assertEquals(name, 1, loaded.getQueryParameters(name).size());
            }
            // on a device with no SMS app an sms link is taken and nothing opens
            shadowOf((Application) rule.context).checkActivities(true);
            // While checkActivities is on, starting an intent that no activity resolves fails, so
            // the client must take the sms link itself; the check is turned off again for the rest
            // of the loop.
            assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "sms:10086"));
            shadowOf((Application) rule.context).checkActivities(false);
            web.finish();
        }

        // Opening a game by URL starts an activity whose data is that URL; feedback with a number
        // starts one whose data is a chat link built from that number.
        HelperAndroid.jniOpenGame("http://127.0.0.1/game", "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1/game", shadowOf((android.app.Application) rule.context).getNextStartedActivity().getDataString());

        HelperAndroid.jniSetFeedBack("lisi", "800800");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800800", shadowOf((android.app.Application) rule.context).getNextStartedActivity().getDataString());
    }

    @Test
    public void floatWindowSwitchLogsInAgainAndTellsLua() throws Exception {
        loginAsGuestFromLua();
        Cocos2dxLuaJavaBridge.clearCalls();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Switching from the float window shows the login screen again; after the guest button,
        // Lua gets LOGIN_SUCESS on setSDKSwicthLogin, not setSDKLoginOver.
        DkPlatform.switchAccountFromFloatWindow();
        LoginActivity login = screens.shown(LoginActivity.class, "btn_guest_login");
        login.findViewById(ID.getId(login, "btn_guest_login")).performClick();
        screens.until(luaGot("setSDKSwicthLogin"));
        assertEquals(AppConstants.LOGIN_SUCESS, Cocos2dxLuaJavaBridge.lastArgument("setSDKSwicthLogin"));
    }

    @Test
    public void failedDkSessionSendsLuaBackToLogin() throws Exception {
        loginAsGuestFromLua();
        Cocos2dxLuaJavaBridge.clearCalls();
        // A failed session must reach Lua as LOGIN_FAILD on setSDKSwicthLogin with no screen
        // involved.
        DkPlatform.failSession();
        screens.until(luaGot("setSDKSwicthLogin"));
        assertEquals(AppConstants.LOGIN_FAILD, Cocos2dxLuaJavaBridge.lastArgument("setSDKSwicthLogin"));
    }

    @Test
    public void expiredSessionSendsLuaBackToLogin() throws Exception {
        loginAsGuestFromLua();
        // Revoking tokens on the server leaves the client's token stale. The callback of the query
        // below only logs, because the assertion is on what Lua receives.
        rule.server.revokeTokens();
        // the next request with the old token is answered "login invalid"
        BDGameSDK.queryLoginUserAuthenticateState(game.get(), new IResponse<Integer>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Integer extraData) {
                Log.i("test", "state " + resultCode);
            }
        });
        screens.until(luaGot("setSDKSwicthLogin"));
        assertEquals(AppConstants.LOGIN_FAILD, Cocos2dxLuaJavaBridge.lastArgument("setSDKSwicthLogin"));
    }
}
