/*
 * Takes each payment channel from the cashier to the result the game receives. payWith logs in,
 * starts a 600-cent pay for order cp-9 and clicks the row of the given channel type. A test then
 * installs or leaves out the payment apps, sets the static answer fields on PayTask,
 * OpenApiFactory and WXAPIFactory, and waits for the Answer's code. The @After method puts those
 * static answers back so that one test's setting does not carry into the next.
 */
package com.baidu.platformsdk.pay;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Button;
import android.widget.ListView;

import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.CashierDeskActivity;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.SdkTestBase;
import com.alipay.sdk.app.PayTask;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.channel.ali.AliPayActivity;
import com.baidu.platformsdk.pay.channel.controller.WebPayViewController;
import com.baidu.platformsdk.widget.ConfirmDialog;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * A channel chosen in the cashier: the order from the server, the payment app's answer, the
 * result to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest extends SdkTestBase {

    @After
    public void paymentAppsAnswerUnpaidAgain() throws Exception {
        // Static fields outlive a test, so each is reset: -1 for OpenApiFactory, "6001" for
        // PayTask and -2 for WXAPIFactory, which are the values the tests that expect -3001 run
        // with.
        standInAnswers(OpenApiFactory.class, -1);
        standInAnswers(PayTask.class, "6001");
        standInAnswers(WXAPIFactory.class, -2);
    }

    /** The payment stand-ins answer unpaid and offer no way to change it: only a test sets their answer. */
    private static void standInAnswers(Class<?> standIn, Object answer) throws Exception {
        // getDeclaredField looks only at that class; passing null as the target works because the
        // field is static, and set throws if the value does not fit the field's type.
        Field field = standIn.getDeclaredField("answer");
        field.setAccessible(true);
        field.set(null, answer);
    }

    private Answer<PayOrderInfo> payWith(String channelType) throws Exception {
        // Pays with a null extra string for the game.
        return payWith(channelType, null);
    }

    /** Logs in, pays 6 yuan with the game's extra string and picks the channel of this type in the cashier. */
    private Answer<PayOrderInfo> payWith(final String channelType, String callbackExtra) throws Exception {
        loginDirectly(false);
        later();
        Answer<PayOrderInfo> answer = new Answer<PayOrderInfo>();
        // Uses the logged-in uid, so the order passes the check that CashierTest shows refusing a
        // foreign uid.
        sdk.pay(rule.context, order("cp-9", 600, "60 gold", sdk.getLoginUid(rule.context)), callbackExtra, answer);
        // Waits until the channel list holds at least one row before it looks for the type.
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                CashierDeskActivity cashier = screens.top(CashierDeskActivity.class);
                ListView list = cashier == null ? null : (ListView) cashier.findViewById(ID.getId(cashier, "bdp_lv_paychannel"));
                return list != null && list.getCount() > 0;
            }
        });
        CashierDeskActivity cashier = screens.top(CashierDeskActivity.class);
        ListView list = (ListView) cashier.findViewById(ID.getId(cashier, "bdp_lv_paychannel"));
        // Clicks every row whose type equals channelType, so "" picks the channels whose type is
        // empty; if no row matches, nothing is clicked.
        for (int i = 0; i < list.getCount(); i++) {
            if (((PayChannel) list.getItemAtPosition(i)).getType().equals(channelType)) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        return answer;
    }

    /**
     * Registers a minimal package with the shadow package manager, so code that checks by package
     * name finds the app as installed.
     */
    private void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.versionCode = 1;
        shadowOf(rule.context.getPackageManager()).installPackage(app);
    }

    @Test
    public void alipayWithoutTheAppPaysThroughTheSdk() throws Exception {
        // Without the Alipay app the pay still runs; with PayTask's reset answer it ends at -3001,
        // and the server holds the order at 600 cents.
        Answer<PayOrderInfo> answer = payWith("");
        screens.until(answer);
        // the SDK's stand-in: the user left Alipay's cashier
        assertEquals(Integer.valueOf(-3001), answer.code);
        assertEquals("cp-9", answer.data.getCooperatorOrderSerial());
        assertEquals(600, rule.server.findOrder("cp-9").priceCent);

        // Once PayTask's answer is switched to "9000", the same flow ends with code 0.
        standInAnswers(PayTask.class, "9000");
        Answer<PayOrderInfo> paid = payWith("");
        screens.until(paid);
        assertEquals(Integer.valueOf(0), paid.code);
    }

    @Test
    public void theGamesExtraStringIsKeptOnTheOrder() throws Exception {
        // Each round pays order cp-9 again, and the extra read back from the server must equal
        // that round's value, null included.
        for (String extra : new String[]{"room=1", "room=2", null}) {
            screens.until(payWith("", extra));
            assertEquals(extra, rule.server.findOrder("cp-9").callbackExtra);
        }
    }

    @Test
    public void alipayAppSignsFastPayAndItsReturnAnswers() throws Exception {
        // With the Alipay app installed a confirm dialog appears; clicking btnB continues, and the
        // test then waits for a receiver registered for ALI_PAY_RESULT_ACTION.
        install("com.eg.android.AlipayGphone");
        Answer<PayOrderInfo> answer = payWith("");
        confirmButton("btnB").performClick();
        // The registered receiver shows that the SDK is listening for the result before the return
        // intent is started.
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                    if (wrapper.getIntentFilter().hasAction(AliPayActivity.ALI_PAY_RESULT_ACTION)) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Alipay comes back without a result
        rule.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("alipaycom.baidu.ssphz://agreement"))
                .setClass(rule.context, AliPayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        screens.until(answer);
        assertEquals(Integer.valueOf(-3001), answer.code);
    }

    @Test
    public void alipayFastPayDeclinedIsNotOfferedAgain() throws Exception {
        install("com.eg.android.AlipayGphone");
        Answer<PayOrderInfo> answer = payWith("");
        // btnA declines; the second pay must not show the offer again, so exactly one
        // ConfirmDialog is counted across both pays.
        Button no = confirmButton("btnA");
        no.performClick();
        screens.until(answer);
        assertEquals(Integer.valueOf(-3001), answer.code);

        Answer<PayOrderInfo> again = payWith("");
        screens.until(again);
        assertEquals(Integer.valueOf(-3001), again.code);
        int offers = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            offers += dialog instanceof ConfirmDialog ? 1 : 0;
        }
        assertEquals(1, offers);
    }

    @Test
    public void qqWalletWithoutQQIsNotSupported() throws Exception {
        // With no QQ app installed, the QQ wallet row ends at -3002, yet the order has still been
        // created on the server at 600 cents.
        Answer<PayOrderInfo> answer = payWith("QQWalletPay");
        screens.until(answer);
        assertEquals(Integer.valueOf(-3002), answer.code);
        assertEquals("cp-9", answer.data.getCooperatorOrderSerial());
        assertEquals(600, rule.server.findOrder("cp-9").priceCent);
    }

    @Test
    public void qqWalletInQQAnswersCancelOrPaid() throws Exception {
        // With QQ installed the result follows OpenApiFactory's answer: the reset -1 gives -3001,
        // and 0 gives code 0.
        install("com.tencent.mobileqq");
        Answer<PayOrderInfo> answer = payWith("QQWalletPay");
        screens.until(answer);
        assertEquals(Integer.valueOf(-3001), answer.code);

        standInAnswers(OpenApiFactory.class, 0);
        Answer<PayOrderInfo> paid = payWith("QQWalletPay");
        screens.until(paid);
        assertEquals(Integer.valueOf(0), paid.code);
    }

    @Test
    public void weixinWithoutThePluginInstallsItFirst() throws Exception {
        // FileProvider keeps the roots of the first test's files directory; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Without the plugin package the pay ends at -3002, and the plugin APK is written under
        // the files directory; its content is compared as UTF-8 text.
        Answer<PayOrderInfo> answer = payWith("WeixinWallet");
        screens.until(answer);
        assertEquals(Integer.valueOf(-3002), answer.code);
        File plugin = new File(rule.context.getFilesDir(), "com.baidu.plaformsdk/wxpay/bdpwxpayplugin.apk");
        assertEquals("stand-in for bdpwxpayplugin.apk", new String(Files.readAllBytes(plugin.toPath()), "UTF-8"));
    }

    @Test
    public void weixinThroughThePluginAnswersCancelOrPaid() throws Exception {
        // With both the plugin and WeChat installed, the result follows WXAPIFactory's answer: the
        // reset -2 gives -3001, and 0 gives code 0.
        install("com.baidu.platformsdk.wxpay");
        install("com.tencent.mm");
        Answer<PayOrderInfo> answer = payWith("WeixinWallet");
        screens.until(answer);
        assertEquals(Integer.valueOf(-3001), answer.code);

        standInAnswers(WXAPIFactory.class, 0);
        Answer<PayOrderInfo> paid = payWith("WeixinWallet");
        screens.until(paid);
        assertEquals(Integer.valueOf(0), paid.code);
    }

    @Test
    public void weixinMissingIsReportedByThePlugin() throws Exception {
        // Only the plugin is installed; the pay fails with -3002, and the latest toast must carry
        // the message checked below.
        install("com.baidu.platformsdk.wxpay");
        Answer<PayOrderInfo> answer = payWith("WeixinWallet");
        screens.until(answer);
        assertEquals(Integer.valueOf(-3002), answer.code);
        assertEquals("请先安装最新版微信", ShadowToast.getTextOfLatestToast());
    }

    /** Runs until the cashier shows Tenpay's page, and returns it. */
    private WebPayViewController tenpayPage() throws Exception {
        // A one-element array, so the anonymous Callable can set the value this method returns.
        final WebPayViewController[] page = {null};
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // controllerOf returns null when no cashier is on top, so the wait keeps polling
                // instead of failing.
                page[0] = CashierAccess.controllerOf(screens.top(CashierDeskActivity.class), WebPayViewController.class);
                return page[0] != null;
            }
        });
        return page[0];
    }

    @Test
    public void tenpayPageEndsUnpaidOrPaid() throws Exception {
        Answer<PayOrderInfo> answer = payWith("TencentPay");
        // the stand-in's page ends the pay as not done
        tenpayPage().onPageUrl("bdpsdk://payresult?status=0&method=tenpay");
        screens.until(answer);
        assertEquals(Integer.valueOf(-3002), answer.code);

        // The same URL form with status=1 on a fresh pay ends with code 0, where status=0 gave
        // -3002.
        Answer<PayOrderInfo> paid = payWith("TencentPay");
        tenpayPage().onPageUrl("bdpsdk://payresult?status=1&method=tenpay");
        screens.until(paid);
        assertEquals(Integer.valueOf(0), paid.code);
    }
}
