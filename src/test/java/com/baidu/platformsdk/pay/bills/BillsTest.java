/*
 * Opens the order-record and bean-spending screens through the SDK and reads their AmazingListView
 * rows. rows builds a wait condition on the top activity's list that counts adapter items minus
 * footers, and titleOf renders one row through the adapter to read its title. In the first test
 * the order records arrive ten rows at a time, with a failed first page, a retry and a second
 * page. A guest gets no screen at all.
 */
package com.baidu.platformsdk.pay.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.BaiduBeanDetailActivity;
import com.baidu.platformsdk.OrderDetailActivity;
import com.baidu.platformsdk.SdkTestBase;
import com.baidu.platformsdk.protocol.ProtocolTag;
import com.baidu.platformsdk.widget.AmazingListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The order records and the Baidu-bean spending list, page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class BillsTest extends SdkTestBase {

    private AmazingListView listOf(Activity screen) {
        // Gives null when no activity is on top, so wait conditions can call it before the screen
        // opens.
        return screen == null ? null : (AmazingListView) screen.findViewById(ID.getId(screen, "list_bill"));
    }

    private Callable<Boolean> rows(final Class<? extends Activity> type, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AmazingListView list = listOf(screens.top(type));
                // Footers are subtracted because the list's adapter counts them as items; >= lets
                // the wait pass when more rows have already loaded.
                return list != null && list.getAdapter() != null
                        && list.getAdapter().getCount() - list.getFooterViewsCount() >= count;
            }
        };
    }

    private static String titleOf(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // Builds the row through the adapter instead of reading a laid-out child, so any position
        // can be read; asking for a position can also start the next page, as the test below
        // relies on.
        TextView title = (TextView) adapter.getView(position, null, list).findViewById(ID.getId(list.getContext(), "txt_title"));
        return title.getText().toString();
    }

    @Test
    public void orderRecordsPageByPageWithRetryOnAFailedPage() throws Exception {
        loginDirectly(false);
        // Twelve orders priced 100 to 1200 cents; row 0 is expected to be "gold 12" and row 11
        // "gold 1", the reverse of the order in which they were added.
        for (int i = 1; i <= 12; i++) {
            rule.server.addOrder(baiduAccount, "cp-" + i, "gold " + i, 100 * i);
        }
        // the first page fails once: the footer offers a retry
        rule.server.failNext(ProtocolTag.CMD_ORDER_LIST, 1);
        assertTrue(sdk.enterConsumeDetailedList(rule.context));
        final AmazingListView list = screens.shown(OrderDetailActivity.class, "list_bill").findViewById(
                ID.getId(rule.context, "list_bill"));
        // Waits for the footer's progress_tip to show the retry text before the footer is clicked.
        screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView tip = list.getFooter() == null ? null
                        : (TextView) list.getFooter().findViewById(ID.getId(list.getContext(), "progress_tip"));
                return tip != null && "加载失败，点击重试".contentEquals(tip.getText());
            }
        });
        // The click asks for the page again, and this time at least ten rows must arrive.
        list.getFooter().performClick();
        screens.until(rows(OrderDetailActivity.class, 10));
        assertEquals("gold 12", titleOf(list, 0));

        // reaching the last row asks for the next page (a tall list may already have)
        titleOf(list, 9);
        screens.until(rows(OrderDetailActivity.class, 12));
        assertEquals("gold 1", titleOf(list, 11));
        // Once all twelve rows are in, the loading view must be hidden.
        assertFalse(list.isLoadingViewVisible());
    }

    @Test
    public void beanListShowsTheUsersSpendings() throws Exception {
        loginDirectly(false);
        // Added 3000 first and 600 second; the list must show the later one at row 0.
        rule.server.addBeanSpending(baiduAccount, "月卡", 3000);
        rule.server.addBeanSpending(baiduAccount, "礼包", 600);
        assertTrue(sdk.enterBaiduBeanConsumeDetailedList(rule.context));
        screens.until(rows(BaiduBeanDetailActivity.class, 2));
        AmazingListView list = listOf(screens.top(BaiduBeanDetailActivity.class));
        assertEquals("礼包", titleOf(list, 0));
        assertEquals("月卡", titleOf(list, 1));
    }

    @Test
    public void guestGetsNoRecords() throws Exception {
        // After a guest login both enter calls return false, so there is no screen to wait on.
        loginDirectly(true);
        assertFalse(sdk.enterConsumeDetailedList(rule.context));
        assertFalse(sdk.enterBaiduBeanConsumeDetailedList(rule.context));
    }
}
