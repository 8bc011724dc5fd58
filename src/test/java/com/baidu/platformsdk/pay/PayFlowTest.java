package com.baidu.platformsdk.pay;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.CashierDeskActivity;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.SdkTestBase;
import com.baidu.platformsdk.pay.channel.PayChannel2;
import com.baidu.platformsdk.pay.channel.controller.WebPayViewController;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * A channel chosen in the cashier: the order from the server, the payment app's answer, the
 * result to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest extends SdkTestBase {

    @After
    public void qqAnswersUnpaidAgain() {
        OpenApiFactory.setAnswer(-1);
    }

    /** Logs in, pays 6 yuan and picks the channel of this type in the cashier. */
    private Answer<PayOrderInfo> payWith(final String channelType) throws Exception {
        loginDirectly(false);
        later();
        PayOrderInfo order = new PayOrderInfo();
        order.setCooperatorOrderSerial("cp-9");
        order.setProductName("60 gold");
        order.setTotalPriceCent(600);
        order.setRatio(1);
        order.setCpUid(sdk.getLoginUid(rule.context));
        Answer<PayOrderInfo> answer = new Answer<PayOrderInfo>();
        sdk.pay(rule.context, order, null, answer);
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
        for (int i = 0; i < list.getCount(); i++) {
            if (((PayChannel2) list.getItemAtPosition(i)).getType().equals(channelType)) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        return answer;
    }

    private void installQQ() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(rule.context.getPackageManager()).installPackage(qq);
    }

    @Test
    public void qqWalletWithoutQQIsNotSupported() throws Exception {
        Answer<PayOrderInfo> answer = payWith("QQWalletPay");
        screens.until(answer);
        assertEquals(Integer.valueOf(-3002), answer.code);
        assertEquals("cp-9", answer.data.getCooperatorOrderSerial());
        assertEquals(600, rule.server.findOrder("cp-9").priceCent);
    }

    @Test
    public void qqWalletCancelledInQQAnswersCancel() throws Exception {
        installQQ();
        Answer<PayOrderInfo> answer = payWith("QQWalletPay");
        screens.until(answer);
        assertEquals(Integer.valueOf(-3001), answer.code);
    }

    @Test
    public void qqWalletPaidInQQAnswersSuccess() throws Exception {
        installQQ();
        OpenApiFactory.setAnswer(0);
        Answer<PayOrderInfo> answer = payWith("QQWalletPay");
        screens.until(answer);
        assertEquals(Integer.valueOf(0), answer.code);
    }

    @Test
    public void tenpayPageEndsUnpaidOrPaid() throws Exception {
        Answer<PayOrderInfo> answer = payWith("TencentPay");
        final WebPayViewController[] page = {null};
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                page[0] = CashierAccess.controllerOf(screens.top(CashierDeskActivity.class), WebPayViewController.class);
                return page[0] != null;
            }
        });
        // the stand-in's page ends the pay as not done
        page[0].onPageUrl("bdpsdk://payresult?status=0&method=tenpay");
        screens.until(answer);
        assertEquals(Integer.valueOf(-3002), answer.code);

        Answer<PayOrderInfo> paid = payWith("TencentPay");
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                page[0] = CashierAccess.controllerOf(screens.top(CashierDeskActivity.class), WebPayViewController.class);
                return page[0] != null;
            }
        });
        page[0].onPageUrl("bdpsdk://payresult?status=1&method=tenpay");
        screens.until(paid);
        assertEquals(Integer.valueOf(0), paid.code);
    }
}
