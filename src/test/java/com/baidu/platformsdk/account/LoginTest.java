package com.baidu.platformsdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.BDPlatformSDK;
import com.baidu.platformsdk.BDPlatformSetting;
import com.baidu.platformsdk.BDPlatformUser;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.LoginActivity;
import com.baidu.platformsdk.SapiWebActivityNew;
import com.baidu.platformsdk.Screens;
import com.baidu.platformsdk.ServerRule;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import platformserver.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private final Screens screens = new Screens();
    private final BDPlatformSDK sdk = BDPlatformSDK.getInstance();
    private PlatformServer.Account account;
    private Integer code;
    private String desc;

    private final ICallback<Void> callback = new ICallback<Void>() {
        @Override
        public void onCallback(int resultCode, String resultDesc, Void data) {
            code = resultCode;
            desc = resultDesc;
        }
    };

    private final Callable<Boolean> answered = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return code != null;
        }
    };

    @Before
    public void setUp() {
        account = rule.server.addAccount("zhangsan", "secret1", PlatformServer.TYPE_BAIDU);
        BDPlatformSetting setting = new BDPlatformSetting();
        setting.setAppID(ServerRule.APP_ID);
        setting.setAppKey(ServerRule.APP_KEY);
        setting.setOrientation(1);
        sdk.init(rule.context, setting);
    }

    /** The SDK drops a login, change account or pay within a second of the last one. */
    private void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void tearDown() {
        screens.closeAll();
        BDPlatformPassportContext.getInstance().destory(rule.context);
        SapiAccountManager.getInstance().logout();
    }

    /** Opens the login screen and signs in with the Baidu account through the passport page. */
    private void loginThroughManualScreen(String password) throws Exception {
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                LoginActivity login = screens.top(LoginActivity.class);
                return login != null && login.findViewById(ID.getId(login, "btn_baidu_login")) != null;
            }
        });
        LoginActivity login = screens.top(LoginActivity.class);
        login.findViewById(ID.getId(login, "btn_baidu_login")).performClick();
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return passportPage() != null && passportPage().getVisibility() == View.VISIBLE;
            }
        });
        SapiWebView page = passportPage();
        page.getFirstField().setText("zhangsan");
        page.getSecondField().setText(password);
        page.getSubmitButton().performClick();
    }

    private SapiWebView passportPage() {
        SapiWebActivityNew activity = screens.top(SapiWebActivityNew.class);
        if (activity == null) {
            return null;
        }
        android.view.ViewGroup frame = (android.view.ViewGroup) activity.findViewById(ID.getId(activity, "bdp_paycenter_content_frame"));
        return frame.getChildCount() == 0 ? null : (SapiWebView) frame.getChildAt(0);
    }

    @Test
    public void firstLoginThroughManualScreenGivesTheUser() throws Exception {
        later();
        sdk.login(rule.context, callback);
        loginThroughManualScreen("secret1");
        screens.until(answered);

        assertEquals(Integer.valueOf(0), code);
        assertTrue(sdk.isLogined(rule.context));
        assertEquals(account.uid, sdk.getLoginUid(rule.context));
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
        screens.until(answered);
        String firstToken = sdk.getLoginAccessToken(rule.context);

        // the game starts again: the user is gone from memory, the passport stays on the device
        BDPlatformPassportContext.getInstance().destory(rule.context);
        code = null;
        later();
        sdk.login(rule.context, callback);
        screens.until(answered);

        assertEquals(Integer.valueOf(0), code);
        assertEquals(account.uid, sdk.getLoginUid(rule.context));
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
                return passportPage().getMessageView().getText().length() > 0;
            }
        });
        assertEquals("用户名或密码错误", passportPage().getMessageView().getText().toString());
        assertNull(code);
        assertFalse(sdk.isLogined(rule.context));
    }

    @Test
    public void closingTheLoginScreenAnswersCancel() throws Exception {
        later();
        sdk.login(rule.context, callback);
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                LoginActivity login = screens.top(LoginActivity.class);
                return login != null && login.findViewById(ID.getId(login, "imgClose")) != null;
            }
        });
        LoginActivity login = screens.top(LoginActivity.class);
        login.findViewById(ID.getId(login, "imgClose")).performClick();
        screens.until(answered);
        assertEquals(Integer.valueOf(BDPlatformSDK.LOGIN_RESULT_CODE_CANCEL), code);
    }

    @Test
    public void guestLoginAndChangeAccountShowsTheManualScreen() throws Exception {
        later();
        sdk.login(rule.context, callback);
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                LoginActivity login = screens.top(LoginActivity.class);
                return login != null && login.findViewById(ID.getId(login, "btn_guest_login")) != null;
            }
        });
        LoginActivity login = screens.top(LoginActivity.class);
        login.findViewById(ID.getId(login, "btn_guest_login")).performClick();
        screens.until(answered);
        assertEquals(Integer.valueOf(0), code);
        assertTrue(sdk.getLoginUserInternal(rule.context).isGuest());

        // change account never logs in by itself: the manual screen comes even with a stored passport
        code = null;
        later();
        sdk.changeAccount(rule.context, callback);
        loginThroughManualScreen("secret1");
        screens.until(answered);
        assertEquals(Integer.valueOf(0), code);
        assertEquals(account.uid, sdk.getLoginUid(rule.context));
    }

    @Test
    public void logoutAnswersAndBroadcastsLogout() throws Exception {
        later();
        sdk.login(rule.context, callback);
        loginThroughManualScreen("secret1");
        screens.until(answered);
        final String token = sdk.getLoginAccessToken(rule.context);

        final int[] broadcast = {0};
        rule.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast[0] = intent.getIntExtra(BDPlatformSDK.EXTRA_LOGIN_RESULT_CODE, 0);
            }
        }, new IntentFilter(BDPlatformSDK.ACTION_LOGIN), Context.RECEIVER_NOT_EXPORTED);

        assertTrue(sdk.logout(rule.context));
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return broadcast[0] == BDPlatformSDK.LOGIN_RESULT_CODE_LOGOUT && !rule.server.isTokenValid(token);
            }
        });
        assertFalse(sdk.isLogined(rule.context));
        assertNull(sdk.getLoginUid(rule.context));
    }
}
