/*
 * Checks the bill screen for an order that is passed in the intent, with no server involved. A
 * HistoryOrder with a total and two FeeDetail rows is put under "history_order", and the activity
 * is built and set up. The test then reads the total, the title, the fee rows and the intent that
 * a tap on the pricing-rules view starts.
 */
package com.meituan.taxi.android.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.order.FeeDetail;
import com.meituan.taxi.android.model.order.HistoryOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HistoryOrderBillDetailActivityTest {

    /**
     * Fills only the name and the value, the two fields the fee rows display.
     */
    private static FeeDetail fee(String name, String value) {
        FeeDetail fee = new FeeDetail();
        fee.feeName = name;
        fee.feeValue = value;
        return fee;
    }

    @Test
    public void theBillOfThePassedOrderShowsItsTotalAndFeesAndOpensThePricingRules() {
        HistoryOrder order = new HistoryOrder();
        // money is a string, and the test expects "42.5" to be shown unchanged in tv_total_cost.
        order.money = "42.5";
        order.feeDetailList = new ArrayList<>();
        order.feeDetailList.add(fee("Meter fare", "38.5"));
        order.feeDetailList.add(fee("Toll", "4.0"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryOrderBillDetailActivity.class)
                .putExtra("history_order", order);
        HistoryOrderBillDetailActivity activity =
                Robolectric.buildActivity(HistoryOrderBillDetailActivity.class, intent).setup().get();

        assertEquals("42.5", ((TextView) activity.findViewById(R.id.tv_total_cost)).getText().toString());
        assertEquals(activity.getString(R.string.history_order_scan_bill_detail),
                activity.getSupportActionBar().getTitle().toString());
        // The list creates its rows only after measure and layout; with two fees added, it must
        // hold exactly two children.
        RecyclerView fees = activity.findViewById(R.id.rv_bill_detail);
        fees.measure(0, 0);
        fees.layout(0, 0, 1080, 1920);
        assertEquals(2, fees.getChildCount());
        // Child 1 is the second fee added, "Toll" at "4.0".
        assertEquals("Toll", ((TextView) fees.getChildAt(1).findViewById(R.id.tv_cost_desc)).getText().toString());
        assertEquals("4.0", ((TextView) fees.getChildAt(1).findViewById(R.id.tv_cost)).getText().toString());

        activity.findViewById(R.id.tv_pricing_rules).performClick();
        Intent web = Shadows.shadowOf(activity).getNextStartedActivity();
        // Only the end of the URL is checked, so the host may vary. The message argument prints
        // the full URL if the check fails.
        assertTrue(web.getStringExtra("extra_url"), web.getStringExtra("extra_url").endsWith("/pricingRule"));
    }
}
