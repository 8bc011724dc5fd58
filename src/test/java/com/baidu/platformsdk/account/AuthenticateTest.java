/*
 * Runs the real-name check through BDPlatformSDKHolderAccess.authenticate, with forLogin choosing
 * the login rule or the pay rule. Each test sets the account's authState on PlatformServer and
 * reads the Answer. The other tests cover the minor's notice dialog reached through sdk.pay and
 * the forced case. There AuthenticateActivity loads a page whose JS bridge the test calls
 * directly. The last test covers queryLoginUserAuthenticateState.
 */
package com.baidu.platformsdk.account;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.AuthenticateActivity;
import com.baidu.platformsdk.BDPlatformSDKHolderAccess;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.SdkTestBase;
import com.baidu.platformsdk.account.authenticate.AuthenticateH5Controller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The real-name check as login and pay run it (AuthenticateActivity), and the state query.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticateTest extends SdkTestBase {

    private Answer<Void> check(boolean forLogin) throws Exception {
        Answer<Void> answer = new Answer<Void>();
        BDPlatformSDKHolderAccess.authenticate(rule.context, forLogin, answer);
        return answer;
    }

    @Test
    public void verifiedAdultPassesAndMinorIsStoppedOnlyWhenPaying() throws Exception {
        loginDirectly(false);
        // State 1 passes even the pay check, with code 0.
        baiduAccount.authState = "1";
        Answer<Void> adult = check(false);
        screens.until(adult);
        assertEquals(Integer.valueOf(0), adult.code);

        baiduAccount.authState = "2";
        Answer<Void> minorLogin = check(true);
        screens.until(minorLogin);
        assertEquals(Integer.valueOf(0), minorLogin.code);
        Answer<Void> minorPay = check(false);
        screens.until(minorPay);
        // The description is a title and a message joined by '#'; the notice in the next test
        // shows the title part.
        assertEquals(Integer.valueOf(2), minorPay.code);
        assertEquals("充值限制#未成年人不能充值", minorPay.desc);
    }

    @Test
    public void minorPayingGetsTheNoticeWhoseBackKeyEndsThePay() throws Exception {
        loginDirectly(false);
        baiduAccount.authState = "2";
        // Advances the main looper two seconds so the SDK's one-call-a-second throttle does not
        // drop the pay.
        later();
        Answer<PayOrderInfo> paid = new Answer<PayOrderInfo>();
        // The cpUid is the logged-in uid, so the order belongs to the current user.
        sdk.pay(rule.context, order("cp-5", 600, "60 gold", sdk.getLoginUid(rule.context)), null, paid);
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog notice = ShadowDialog.getLatestDialog();
                // The wait stops only on a showing dialog that contains a bd_ok view.
                return notice != null && notice.isShowing() && notice.findViewById(ID.getId(rule.context, "bd_ok")) != null;
            }
        });
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("充值限制", ((TextView) notice.findViewById(ID.getId(rule.context, "title"))).getText().toString());
        // Backing out of the notice ends the pay with code -3002.
        notice.onBackPressed();
        screens.until(paid);
        assertEquals(Integer.valueOf(-3002), paid.code);
    }

    @Test
    public void forcedCheckShowsThePageWhoseAnswersReachTheCaller() throws Exception {
        loginDirectly(false);
        // With the server forcing real-name, even a login check opens AuthenticateActivity.
        rule.server.setRealNameForced(true);
        Answer<Void> passed = check(true);
        final AuthenticateH5Controller.JSBridge[] bridge = {null};
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // bridgeOf stays null until the page's web view has the bridge registered. The
                // assignment inside the condition keeps the bridge that was found.
                return screens.top(AuthenticateActivity.class) != null
                        && (bridge[0] = BDPlatformSDKHolderAccess.bridgeOf(screens.top(AuthenticateActivity.class))) != null;
            }
        });
        // the page's script answers through the bridge
        bridge[0].onRealNameAuthResult("{\"ResultCode\":\"0\",\"BaiduOauthID\":\"1\",\"IsEnterCashier\":\"1\",\"IsRealNameAuth\":\"1\"}");
        screens.until(passed);
        assertEquals(Integer.valueOf(0), passed.code);

        Answer<Void> closed = check(true);
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BDPlatformSDKHolderAccess.bridgeOf(screens.top(AuthenticateActivity.class)) != null;
            }
        });
        // Pressing back before the page answers gives the caller -1.
        screens.top(AuthenticateActivity.class).onBackPressed();
        screens.until(closed);
        assertEquals(Integer.valueOf(-1), closed.code);
    }

    @Test
    public void stateQueryAnswersTheServersState() throws Exception {
        loginDirectly(false);
        baiduAccount.authState = "2";
        Answer<Integer> state = new Answer<Integer>();
        sdk.queryLoginUserAuthenticateState(rule.context, state);
        screens.until(state);
        // The query returns the state as the callback's data, not as its code.
        assertEquals(Integer.valueOf(2), state.data);
    }
}
