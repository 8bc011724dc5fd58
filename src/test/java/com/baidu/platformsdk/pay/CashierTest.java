/*
 * Runs the SDK's pay, order-status and bean-balance calls against the rule's server and checks
 * what the game gets back. Each Answer collects one callback's code and data. screens.until waits
 * for an Answer or a Callable, and only then does a test inspect the top CashierDeskActivity.
 * Every test logs in directly first, and each pay call is preceded by later().
 */
package com.baidu.platformsdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.CashierDeskActivity;
import com.baidu.platformsdk.OrderStatus;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.SdkTestBase;
import com.baidu.platformsdk.pay.cashier.PaymodeViewControllerDispatcher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The cashier: order checks, the server's channels, choosing and closing; order status and balance.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierTest extends SdkTestBase {

    /**
     * findViewById gives null while the view is not in the layout, which the wait below checks
     * before it counts rows.
     */
    private ListView channelList(CashierDeskActivity cashier) {
        return (ListView) cashier.findViewById(ID.getId(cashier, "bdp_lv_paychannel"));
    }

    @Test
    public void payOpensTheCashierWithTheServersChannelsAndClosingCancels() throws Exception {
        // Two channels in server order; the test expects the QQ wallet entry at row 0 and the
        // game-card entry at row 1.
        rule.server.setChannels(new JSONArray()
                .put(new JSONObject().put("Name", "QQ钱包").put("Type", "QQWalletPay").put("ChannelId", "4"))
                .put(new JSONObject().put("Name", "游戏点卡").put("Type", "GameCardPay").put("ChannelId", "7")));
        loginDirectly(false);
        later();
        Answer<PayOrderInfo> paid = new Answer<PayOrderInfo>();
        sdk.pay(rule.context, order("cp-001", 600, "60 gold", sdk.getLoginUid(rule.context)), null, paid);
        // Waits until the list exists and holds both server channels, not only until the cashier
        // is on top.
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                CashierDeskActivity cashier = screens.top(CashierDeskActivity.class);
                return cashier != null && channelList(cashier) != null && channelList(cashier).getCount() == 2;
            }
        });
        CashierDeskActivity cashier = screens.top(CashierDeskActivity.class);
        ListView list = channelList(cashier);
        assertEquals("QQ钱包", ((com.baidu.platformsdk.pay.channel.PayChannel) list.getItemAtPosition(0)).getName());

        // choosing a channel reaches the cashier's dispatcher; game cards have no flow in this build
        list.performItemClick(list.getChildAt(1), 1, 1);
        PaymodeViewControllerDispatcher dispatcher = CashierAccess.dispatcherOf(cashier);
        assertEquals("GameCardPay", dispatcher.getSelectedChannel().getType());
        assertEquals("该支付方式暂不可用，请选择其他方式", ShadowToast.getTextOfLatestToast());

        // Closing the cashier ends the pay: the Answer gets -3001 together with the same order,
        // which is matched by its cooperator serial.
        cashier.findViewById(ID.getId(cashier, "imgClose")).performClick();
        screens.until(paid);
        assertEquals(Integer.valueOf(-3001), paid.code);
        assertEquals("cp-001", paid.data.getCooperatorOrderSerial());
    }

    @Test
    public void badOrdersAreRefusedBeforeAnyScreen() throws Exception {
        loginDirectly(false);
        String uid = sdk.getLoginUid(rule.context);
        // Each of the three orders breaks one check: a zero price, an empty string in place of "60
        // gold", and a uid that is not the logged-in user's.
        PayOrderInfo[] bad = {order("cp-001", 0, "60 gold", uid), order("cp-001", 600, "", uid),
                order("cp-001", 600, "60 gold", "someone-else")};
        for (PayOrderInfo order : bad) {
            later();
            Answer<PayOrderInfo> refused = new Answer<PayOrderInfo>();
            // pay must return false, and its Answer must already hold -3002 when the next line
            // runs.
            assertFalse(sdk.pay(rule.context, order, null, refused));
            assertEquals(Integer.valueOf(-3002), refused.code);
        }
        // No activity of any kind may have opened for any of the three orders.
        assertNull(screens.top(android.app.Activity.class));
    }

    @Test
    public void orderStatusAndBeanBalanceComeFromTheServer() throws Exception {
        loginDirectly(false);
        // A server-side order priced at 600 cents; the query must report it as Submit with that
        // price.
        rule.server.addOrder(baiduAccount, "cp-777", "60 gold", 600);
        Answer<OrderStatus> status = new Answer<OrderStatus>();
        sdk.queryPayOrderStatus(rule.context, "cp-777", status);
        screens.until(status);
        assertEquals(Integer.valueOf(0), status.code);
        assertEquals(OrderStatus.Status.Submit, status.data.getOrderStatus());
        assertEquals(600, status.data.getOrderPriceCent());

        // A stored 250 comes back as 2.5, so the balance is reported as the stored number divided
        // by 100.
        baiduAccount.beanBalance = 250;
        Answer<Double> balance = new Answer<Double>();
        sdk.queryBaiduBeanBalance(rule.context, 0, balance);
        screens.until(balance);
        assertEquals(2.5, balance.data, 0.0001);
    }
}
