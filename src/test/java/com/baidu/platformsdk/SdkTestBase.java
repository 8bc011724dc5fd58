package com.baidu.platformsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;

import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.account.BDPlatformPassportContext;
import com.baidu.platformsdk.account.coder.LoginUser;
import com.baidu.platformsdk.action.ActionHelper;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.widget.ConfirmDialog;
import com.baidu.sapi2.SapiAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import platformserver.PlatformServer;

/**
 * The platform SDK initialised against the server's stand-in, with its screens played by Screens.
 */
public abstract class SdkTestBase {
    @Rule
    public ServerRule rule = new ServerRule();

    protected final Screens screens = new Screens();
    protected final BDPlatformSDK sdk = BDPlatformSDK.getInstance();
    protected PlatformServer.Account baiduAccount;

    @Before
    public void initSdk() {
        baiduAccount = rule.server.addAccount("zhangsan", "secret1", PlatformServer.TYPE_BAIDU);
        BDPlatformSetting setting = new BDPlatformSetting();
        setting.setAppID(ServerRule.APP_ID);
        setting.setAppKey(ServerRule.APP_KEY);
        setting.setOrientation(1);
        sdk.init(rule.context, setting);
    }

    @After
    public void closeScreens() {
        screens.closeAll();
        BDPlatformPassportContext.getInstance().destroy(rule.context);
        SapiAccountManager.getInstance().logout();
    }

    /** The SDK drops a login, change account or pay within a second of the last one. */
    protected void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Logs in without screens: the account's passport session, then the platform's login. */
    protected void loginDirectly(boolean guest) throws Exception {
        loginDirectly(guest ? PlatformServer.TYPE_GUEST : PlatformServer.TYPE_BAIDU);
    }

    /** Logs in without screens as a guest, the Baidu account, or a new DK account (returned). */
    protected PlatformServer.Account loginDirectly(int type) throws Exception {
        PlatformServer.Account dk = null;
        final LoginUser[] user = {null};
        ICallback<Object> callback = new ICallback<Object>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, Object data) {
                user[0] = (LoginUser) data;
            }
        };
        if (type == PlatformServer.TYPE_GUEST) {
            ActionHelper.loginGuest(rule.context, callback);
        } else if (type == PlatformServer.TYPE_DK) {
            dk = rule.server.addAccount("dkuser", "dkpass1", PlatformServer.TYPE_DK);
            rule.server.addDkToken("dk-token", dk);
            ActionHelper.loginDKAccount(rule.context, "dkuser", "dk-token", callback);
        } else {
            ActionHelper.loginBaidu(rule.context, baiduAccount.bduss, callback);
        }
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user[0] != null;
            }
        });
        // the login screen's own ending, on a host without views
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActionHelper.completeLogin(ViewControllerManager.newInstance(host, new FrameLayout(host)), user[0]);
        return dk;
    }

    /** Runs until a confirm dialog shows, and returns its button. */
    protected Button confirmButton(final String id) throws Exception {
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return (Button) ShadowDialog.getLatestDialog().findViewById(ID.getId(rule.context, id));
    }

    /** The game's order of this serial, price and product, for the game user cpUid. */
    protected static PayOrderInfo order(String serial, long cents, String product, String cpUid) {
        PayOrderInfo order = new PayOrderInfo();
        order.setCooperatorOrderSerial(serial);
        order.setProductName(product);
        order.setTotalPriceCent(cents);
        order.setRatio(1);
        order.setCpUid(cpUid);
        return order;
    }

    /** A callback that keeps what it is answered. */
    public static class Answer<T> implements ICallback<T>, Callable<Boolean> {
        public Integer code;
        public String desc;
        public T data;

        @Override
        public void onCallback(int resultCode, String resultDesc, T result) {
            code = resultCode;
            desc = resultDesc;
            data = result;
        }

        @Override
        public Boolean call() {
            return code != null;
        }
    }
}
