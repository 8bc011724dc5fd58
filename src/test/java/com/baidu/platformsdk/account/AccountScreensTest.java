/*
 * Runs the account screens end to end against PlatformServer. Each test logs in directly, calls an
 * SDK entry point and waits through Screens until the screen shows a given view. It then fills
 * fields and clicks views, found by their resource names. Server-side effects are read back from
 * the PlatformServer.Account objects and the codes the server issued. The SDK's answers come from
 * Answer callbacks and toasts.
 */
package com.baidu.platformsdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.BindPhoneActivity;
import com.baidu.platformsdk.ModifyPasswordActivity;
import com.baidu.platformsdk.SdkTestBase;
import com.baidu.platformsdk.VisitorBindActivity;
import com.baidu.platformsdk.widget.VisitorBindGuideDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import platformserver.PlatformServer;

/**
 * Bind phone, modify password, guest upgrade and convert to a Baidu account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends SdkTestBase {

    /**
     * Resolves the view by resource name through ID.getId; the cast fails if that id names
     * anything but an EditText.
     */
    private static void type(Activity activity, String id, String text) {
        ((EditText) activity.findViewById(ID.getId(activity, id))).setText(text);
    }

    private static void click(Activity activity, String id) {
        activity.findViewById(ID.getId(activity, id)).performClick();
    }

    /** Lets a request answer and returns the toast it left. */
    private String toastAfter(Runnable action) throws Exception {
        // Clearing toasts first makes the wait stop on a toast left by this action, not on an
        // older one.
        ShadowToast.reset();
        action.run();
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bindPhoneWithTheIssuedCode() throws Exception {
        final PlatformServer.Account dk = loginDirectly(PlatformServer.TYPE_DK);
        assertFalse(sdk.hasBindPhoneNum(rule.context));
        Answer<Void> bound = new Answer<Void>();
        assertTrue(sdk.bindPhoneNum(rule.context, bound));
        final BindPhoneActivity screen = screens.shown(BindPhoneActivity.class, "edt_phone");

        type(screen, "edt_phone", "12800000000");
        click(screen, "btn_get_code");
        // The toast is read right after the click without running the screens, so this rejection
        // is expected to come from the screen at once.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(screen, "edt_phone", "13800000000");
        toastAfter(() -> click(screen, "btn_get_code"));
        // The code the server issued to this account for the purpose phone; it exists only once
        // the get-code request has been answered.
        String code = rule.server.getIssuedCode(dk, "phone");
        assertNotNull(code);
        // Picks a code sure to differ from the issued one: 111111 when the server issued 000000,
        // otherwise 000000.
        type(screen, "edt_code", "000000".equals(code) ? "111111" : "000000");
        assertEquals("验证码错误", toastAfter(() -> click(screen, "btn_bind")));
        // A wrong code leaves the screen open for another try.
        assertFalse(screen.isFinishing());

        type(screen, "edt_code", code);
        click(screen, "btn_bind");
        screens.until(bound);
        assertEquals(Integer.valueOf(0), bound.code);
        assertTrue(sdk.hasBindPhoneNum(rule.context));
        assertEquals("13800000000", dk.mobile);
    }

    @Test
    public void userWithAPhoneVerifiesItBeforeRebinding() throws Exception {
        PlatformServer.Account dk = loginDirectly(PlatformServer.TYPE_DK);
        // Marking the user as mobile-bound makes bindPhoneNumChange open on the verify step, which
        // has btn_next, instead of on phone entry.
        BDPlatformPassportContext.getInstance().getLoginUser().setMobileBound(true);
        Answer<Void> rebound = new Answer<Void>();
        assertTrue(sdk.bindPhoneNumChange(rule.context, rebound));
        final BindPhoneActivity screen = screens.shown(BindPhoneActivity.class, "btn_next");

        // The first code goes to the bound phone under purpose bound_phone. The second, after
        // btn_next, is issued under phone.
        toastAfter(() -> click(screen, "btn_get_code"));
        type(screen, "edt_code", rule.server.getIssuedCode(dk, "bound_phone"));
        click(screen, "btn_next");
        // The same activity instance; the wait only lasts until edt_phone appears in it.
        screens.shown(BindPhoneActivity.class, "edt_phone");
        type(screen, "edt_phone", "13900000000");
        toastAfter(() -> click(screen, "btn_get_code"));
        type(screen, "edt_code", rule.server.getIssuedCode(dk, "phone"));
        click(screen, "btn_bind");
        screens.until(rebound);
        assertEquals(Integer.valueOf(0), rebound.code);
        assertEquals("13900000000", dk.mobile);
    }

    @Test
    public void modifyPasswordNeedsTheRightOldPassword() throws Exception {
        PlatformServer.Account dk = loginDirectly(PlatformServer.TYPE_DK);
        assertTrue(sdk.modifyPassword(rule.context));
        final ModifyPasswordActivity screen = screens.shown(ModifyPasswordActivity.class, "edt_old_pwd");

        type(screen, "edt_old_pwd", "wrong1");
        type(screen, "edt_new_pwd", "newpass1");
        assertEquals("原密码错误", toastAfter(() -> click(screen, "btn_submit")));
        assertFalse(screen.isFinishing());

        type(screen, "edt_old_pwd", "dkpass1");
        // dkpass1 is the password loginDirectly gave the TYPE_DK account. Success finishes the
        // screen, and the server stores the new password.
        assertEquals("密码修改成功", toastAfter(() -> click(screen, "btn_submit")));
        assertTrue(screen.isFinishing());
        assertEquals("newpass1", dk.password);
    }

    @Test
    public void baiduAccountIsSentToTheAccountCentreForItsPassword() throws Exception {
        loginDirectly(false);
        assertTrue(sdk.modifyPassword(rule.context));
        // For a TYPE_BAIDU login, modifyPassword returns true but only shows a toast, read
        // immediately without running the screens.
        assertEquals("请在百度账号中心修改密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestUpgradeOffersSuggestionsForATakenNameThenSucceeds() throws Exception {
        loginDirectly(true);
        Answer<Void> upgraded = new Answer<Void>();
        // the pay case (type 3): the guide dialog comes first
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(sdk.guestToFullMember(game, upgraded, 3));
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof VisitorBindGuideDialog;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(ID.getId(game, "btnUpgrade")).performClick();
        final VisitorBindActivity screen = screens.shown(VisitorBindActivity.class, "edt_name");

        // The name is taken by the TYPE_BAIDU account initSdk added, so the upgrade is refused and
        // a suggestion dialog follows.
        type(screen, "edt_name", "zhangsan");
        type(screen, "edt_pwd", "secret9");
        click(screen, "btn_upgrade");
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof com.baidu.platformsdk.account.widget.SuggestionUsernameDialog;
            }
        });
        android.app.Dialog suggestions = ShadowDialog.getLatestDialog();
        Button first = (Button) suggestions.findViewById(ID.getId(screen, "btnName1"));
        // The first suggestion is the taken name with 1 appended.
        assertEquals("zhangsan1", first.getText().toString());
        first.performClick();
        // Runs pending main-looper work before the name field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("zhangsan1", ((EditText) screen.findViewById(ID.getId(screen, "edt_name"))).getText().toString());

        click(screen, "btn_upgrade");
        screens.until(upgraded);
        assertEquals(Integer.valueOf(0), upgraded.code);
        // After the upgrade the login user is no longer a guest and carries the chosen name.
        assertFalse(sdk.getLoginUserInternal(rule.context).isGuest());
        assertEquals("zhangsan1", sdk.getLoginUserInternal(rule.context).getDisplayName());
    }

    @Test
    public void convertToBaiduAccountOpensTheUpgradeScreen() throws Exception {
        loginDirectly(PlatformServer.TYPE_DK);
        assertTrue(sdk.convertToBaiduAccount(rule.context, new Answer<Void>()));
        // For a TYPE_DK login, convertToBaiduAccount returns true and opens the same upgrade
        // screen that guests use.
        assertNotNull(screens.shown(VisitorBindActivity.class, "edt_name"));
    }
}
