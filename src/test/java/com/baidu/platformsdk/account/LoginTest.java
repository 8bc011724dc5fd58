/*
 * Covers sdk.login and the calls around it against PlatformServer. The cases are the manual screen
 * through the passport web page, automatic login from a stored passport, and old TYPE_DK and
 * TYPE_91 accounts upgraded through a confirm dialog. Cancelling, guest login followed by change
 * account, and logout are covered too. Each test calls later() before sdk.login or changeAccount
 * so the one-call-a-second throttle does not drop the call, then waits on the shared Answer.
 */
package com.baidu.platformsdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.BDPlatformSDK;
import com.baidu.platformsdk.BDPlatformUser;
import com.baidu.platformsdk.LoginActivity;
import com.baidu.platformsdk.SapiLoginProxyActivity;
import com.baidu.platformsdk.SapiWebActivityNew;
import com.baidu.platformsdk.SdkTestBase;
import com.baidu.platformsdk.ServerRule;
import com.baidu.sapi2.SapiWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import platformserver.PlatformServer;


@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SdkTestBase {
    /**
     * JUnit builds one test object per method, so each test starts with an unanswered Answer.
     */
    private final Answer<Void> callback = new Answer<Void>();

    /** Opens the login screen and signs in with the Baidu account through the passport page. */
    private void loginThroughManualScreen(String password) throws Exception {
        LoginActivity login = screens.shown(LoginActivity.class, "btn_baidu_login");
        // The fields are used only once the page view exists and is visible.
        login.findViewById(ID.getId(login, "btn_baidu_login")).performClick();
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return passportPage() != null && passportPage().getVisibility() == View.VISIBLE;
            }
        });
        SapiWebView page = passportPage();
        // The username of the TYPE_BAIDU account added by initSdk; only the password varies
        // between tests.
        page.getFirstField().setText("zhangsan");
        page.getSecondField().setText(password);
        page.getSubmitButton().performClick();
    }

    /**
     * The passport page is the first child of the content frame. Null, for no open activity or an
     * empty frame, tells the waits that the page has not shown yet.
     */
    private SapiWebView passportPage() {
        SapiWebActivityNew activity = screens.top(SapiWebActivityNew.class);
        if (activity == null) {
            return null;
        }
        android.view.ViewGroup frame = (android.view.ViewGroup) activity.findViewById(ID.getId(activity, "bdp_paycenter_content_frame"));
        return frame.getChildCount() == 0 ? null : (SapiWebView) frame.getChildAt(0);
    }

    @After
    public void forgetTheOldDkLogin() {
        // Clears the old token and account name that loginWithOldDkAccount records.
        sdk.setBridetraOldToken(null, null);
    }

    /** An old DK account on this device, in the given state on the server; the login starts. */
    private PlatformServer.Account loginWithOldDkAccount(int oldState) throws Exception {
        PlatformServer.Account dk = rule.server.addAccount("dkuser", "dkpass1", PlatformServer.TYPE_DK);
        dk.oldState = oldState;
        rule.server.addDkToken("dk-token", dk);
        // Registers the token on the server and records it on the device, so the login finds the
        // old account and acts on its oldState.
        sdk.setBridetraOldToken("dk-token", "dkuser");
        later();
        sdk.login(rule.context, callback);
        return dk;
    }

    @Test
    public void oldDkAccountToUpgradeIsUpgradedAndLoggedIn() throws Exception {
        PlatformServer.Account dk = loginWithOldDkAccount(PlatformServer.OLD_TO_UPGRADE);
        // btnB accepts the upgrade: the server marks the account OLD_UPGRADED and the login
        // answers with its uid.
        confirmButton("btnB").performClick();
        screens.until(callback);
        assertEquals(Integer.valueOf(0), callback.code);
        assertEquals(dk.uid, sdk.getLoginUid(rule.context));
        assertEquals(PlatformServer.OLD_UPGRADED, dk.oldState);
    }

    @Test
    public void oldDkAccountUpgradeLaterShowsTheManualScreen() throws Exception {
        PlatformServer.Account dk = loginWithOldDkAccount(PlatformServer.OLD_TO_UPGRADE);
        // btnA defers the upgrade, so the manual screen shows, the login stays unanswered and the
        // server state is unchanged.
        confirmButton("btnA").performClick();
        screens.shown(LoginActivity.class, "btn_baidu_login");
        assertNull(callback.code);
        assertEquals(PlatformServer.OLD_TO_UPGRADE, dk.oldState);
    }

    @Test
    public void oldDkAccountAlreadyMovedIsNamedAndTheManualScreenShows() throws Exception {
        loginWithOldDkAccount(PlatformServer.OLD_MOVED);
        screens.shown(LoginActivity.class, "btn_baidu_login");
        // For an account already moved there is no confirm dialog; a toast names the old username
        // and the manual screen follows.
        assertEquals("dkuser已升级为百度账号，请用百度账号登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void old91AccountToUpgradeIsUpgradedAndLoggedIn() throws Exception {
        PlatformServer.Account old = rule.server.addAccount("nduser", "nd-credential", PlatformServer.TYPE_91);
        old.oldState = PlatformServer.OLD_TO_UPGRADE;
        // the old 91 SDK's record on this device
        rule.context.getSharedPreferences("nd_account", Context.MODE_PRIVATE).edit()
                .putString("account", "nduser").putString("credential", "nd-credential").commit();
        later();
        sdk.login(rule.context, callback);
        confirmButton("btnB").performClick();
        screens.until(callback);
        assertEquals(Integer.valueOf(0), callback.code);
        assertEquals(PlatformServer.OLD_UPGRADED, old.oldState);
    }

    @Test
    public void firstLoginThroughManualScreenGivesTheUser() throws Exception {
        later();
        sdk.login(rule.context, callback);
        loginThroughManualScreen("secret1");
        screens.until(callback);

        assertEquals(Integer.valueOf(0), callback.code);
        assertTrue(sdk.isLogined(rule.context));
        assertEquals(baiduAccount.uid, sdk.getLoginUid(rule.context));
        assertNotNull(sdk.getLoginAccessToken(rule.context));
        BDPlatformUser user = sdk.getLoginUserInternal(rule.context);
        assertEquals("zhangsan", user.getDisplayName());
        assertEquals(BDPlatformUser.UserType.Baidu, user.getUserType());
        assertFalse(user.isGuest());
    }

    @Test
    public void secondStartLogsInFromTheStoredPassport() throws Exception {
        later();
        sdk.login(rule.context, callback);
        loginThroughManualScreen("secret1");
        screens.until(callback);
        // Kept to show below that the second login received a new token.
        String firstToken = sdk.getLoginAccessToken(rule.context);

        // the game starts again: the user is gone from memory, the passport stays on the device
        BDPlatformPassportContext.getInstance().destroy(rule.context);
        // Resetting the code makes the next wait need a new answer.
        callback.code = null;
        later();
        sdk.login(rule.context, callback);
        screens.until(callback);

        assertEquals(Integer.valueOf(0), callback.code);
        assertEquals(baiduAccount.uid, sdk.getLoginUid(rule.context));
        // A different token shows the second login went to the server again.
        assertFalse(firstToken.equals(sdk.getLoginAccessToken(rule.context)));
        assertNull("no manual screen was needed", screens.top(SapiWebActivityNew.class));
    }

    @Test
    public void wrongPasswordIsRefusedAndThePageStays() throws Exception {
        later();
        sdk.login(rule.context, callback);
        loginThroughManualScreen("wrong");
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once the page's message view has any text; the callback must stay
                // unanswered.
                return passportPage().getMessageView().getText().length() > 0;
            }
        });
        assertEquals("用户名或密码错误", passportPage().getMessageView().getText().toString());
        assertNull(callback.code);
        assertFalse(sdk.isLogined(rule.context));
    }

    @Test
    public void closingTheLoginScreenAnswersCancel() throws Exception {
        later();
        sdk.login(rule.context, callback);
        LoginActivity login = screens.shown(LoginActivity.class, "imgClose");
        // a login screen opened while this one shows closes at once, and its end keeps this one's mark
        for (int i = 0; i < 2; i++) {
            // Each duplicate is already finishing after setup; it is torn down by hand because
            // Screens never saw it.
            ActivityController<LoginActivity> duplicate = Robolectric.buildActivity(LoginActivity.class).setup();
            assertTrue(duplicate.get().isFinishing());
            duplicate.pause().stop().destroy();
        }
        login.findViewById(ID.getId(login, "imgClose")).performClick();
        screens.until(callback);
        // Closing answers LOGIN_RESULT_CODE_CANCEL and not a result from the duplicates.
        assertEquals(Integer.valueOf(BDPlatformSDK.LOGIN_RESULT_CODE_CANCEL), callback.code);
    }

    @Test
    public void loginProxyPageWhoseSetupFailedClosesOnBack() throws Exception {
        // The server now holds a different key than the SDK uses, so the proxy page's setup
        // request fails; back must still close the page.
        rule.server.registerApp(ServerRule.APP_ID, "another-key");
        final SapiLoginProxyActivity proxy = Robolectric.buildActivity(SapiLoginProxyActivity.class, new Intent()
                .putExtra(SapiLoginProxyActivity.EXTRA_ACTION_URL, "http://127.0.0.1/proxy")).setup().get();
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        proxy.findViewById(ID.getId(proxy, "bdp_paycenter_btn_back")).performClick();
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void guestLoginAndChangeAccountShowsTheManualScreen() throws Exception {
        later();
        sdk.login(rule.context, callback);
        LoginActivity login = screens.shown(LoginActivity.class, "btn_guest_login");
        login.findViewById(ID.getId(login, "btn_guest_login")).performClick();
        screens.until(callback);
        assertEquals(Integer.valueOf(0), callback.code);
        assertTrue(sdk.getLoginUserInternal(rule.context).isGuest());

        // change account never logs in by itself: the manual screen comes even with a stored passport
        callback.code = null;
        later();
        sdk.changeAccount(rule.context, callback);
        loginThroughManualScreen("secret1");
        screens.until(callback);
        assertEquals(Integer.valueOf(0), callback.code);
        assertEquals(baiduAccount.uid, sdk.getLoginUid(rule.context));
    }

    @Test
    public void logoutAnswersAndBroadcastsLogout() throws Exception {
        later();
        sdk.login(rule.context, callback);
        loginThroughManualScreen("secret1");
        screens.until(callback);
        final String token = sdk.getLoginAccessToken(rule.context);

        final int[] broadcast = {0};
        rule.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Keeps the result code of the ACTION_LOGIN broadcast, 0 when the extra is absent.
                broadcast[0] = intent.getIntExtra(BDPlatformSDK.EXTRA_LOGIN_RESULT_CODE, 0);
            }
        }, new IntentFilter(BDPlatformSDK.ACTION_LOGIN), Context.RECEIVER_NOT_EXPORTED);

        assertTrue(sdk.logout(rule.context));
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The wait needs both the logout broadcast and the server dropping the token, so
                // it also covers the logout request.
                return broadcast[0] == BDPlatformSDK.LOGIN_RESULT_CODE_LOGOUT && !rule.server.isTokenValid(token);
            }
        });
        assertFalse(sdk.isLogined(rule.context));
        assertNull(sdk.getLoginUid(rule.context));
    }
}
