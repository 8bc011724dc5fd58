/*
 * Checks two payment widgets built in a bare Robolectric activity: a bank card chooser must
 * replace its rows when given a new list, and a flow layout with no children must measure to zero
 * height.
 */
package com.baidu.platformsdk.pay.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.baidu.platformsdk.pay.coder.BankCardInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PayWidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds a card from just a bank name and a card number; every card here has the same number,
     * so only the bank name tells them apart.
     */
    private static BankCardInfo card(String bank) throws Exception {
        return BankCardInfo.fromJson(new JSONObject().put("BankName", bank).put("CardNumber", "6222"));
    }

    @Test
    public void newCardListReplacesTheOldRowsChoices() throws Exception {
        BankCardChooseLayout cards = new BankCardChooseLayout(activity);
        cards.setData(Arrays.asList(card("ICBC"), card("CMB")));
        // The second list holds one card, so one child row must remain, and clicking it must
        // select that card at index 0.
        cards.setData(Arrays.asList(card("BOC")));
        assertEquals(1, cards.getChildCount());
        cards.getChildAt(0).performClick();
        assertEquals("BOC", cards.getSelected().getBankName());
        assertEquals(0, cards.getSelectedIndex());
    }

    @Test
    public void emptyAmountGridMeasuresNoHeight() {
        BDPFlowLayout grid = new BDPFlowLayout(activity);
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(0, grid.getMeasuredHeight());
    }
}
