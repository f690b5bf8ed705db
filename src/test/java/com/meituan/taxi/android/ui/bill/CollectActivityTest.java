/*
 * Robolectric tests of the fare collection screen. Each test starts the local server, points the
 * app's hosts at it and empties the network cache, then opens CollectActivity through its own
 * static open call so the real launch intent is used. The tests share the OrderManager and
 * PushManager singletons, so tearDown clears the on-going orders and the grab state after each
 * test. Network answers arrive off the main thread, which is why await polls while idling the main
 * looper.
 */
package com.meituan.taxi.android.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.DeskOrders;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.google.gson.JsonObject;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.taxi.android.push.core.manager.PushManager;
import com.meituan.taxi.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {
    /**
     * Answers every route; the bill tests seed it through DeskOrders and read its record back with
     * desk.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes();
        server.start();
        // Hosts point at the server before the network service is initialised, and the cache is
        // emptied so no answer from an earlier test is reused.
        StartLauncher.pointHosts(server);
        NetworkServiceProvider.get().init(RuntimeEnvironment.getApplication());
        NetworkServiceSingleton.getInstance().clearCache();
    }

    @After
    public void tearDown() {
        // The singletons outlive a single test, so their state is reset here; otherwise an order
        // created in one test would still count as on-going in the next.
        PushManager.getInstance().updateGrabState(false, "test");
        OrderManager.getInstance().clearType(OrderType.TYPE_ON_GOING);
        server.stop();
        NetworkServiceSingleton.getInstance().clearCache();
    }

    /**
     * Goes through CollectActivity.open so the intent and its extras are the ones the app sends;
     * the captured intent then builds the screen and runs it through the full setup lifecycle.
     */
    private static CollectActivity open(String orderId, float dispatchFee) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CollectActivity.open(from, orderId, dispatchFee);
        return Robolectric.buildActivity(CollectActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Polls the condition up to 200 times, 25 ms apart, idling the main looper each time so posted
     * callbacks run: about five seconds at most. On time-out it returns quietly and leaves the
     * next assertion to fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theScreenLivesOnlyWhileItsOrderIsGoingAndNotCancelled() {
        // No order c-none was created, so the screen finishes itself straight after opening.
        assertTrue(open("c-none", 0f).isFinishing());

        OrderManager orders = OrderManager.getInstance();
        orders.createOrder("c-2", OrderStatus.NOT_PAYED, null, OrderType.TYPE_ON_GOING);
        CollectActivity activity = open("c-2", 0f);
        assertFalse(activity.isFinishing());
        // A dispatch fee of zero hides the dispatch fee line.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_dispatch_fee).getVisibility());
        // Both the stored status change and the status update are sent; once the looper runs, the
        // cancellation finishes the screen.
        orders.changeOrderStatus("c-2", OrderStatus.USER_CANCEL.getValue(), OrderType.TYPE_ON_GOING);
        orders.updateOrderStatus("c-2", OrderStatus.USER_CANCEL.getValue());
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedPaymentOrAWarningKeepsTheDriverOnTheScreen() throws Exception {
        OrderManager.getInstance().createOrder("c-3", OrderStatus.NOT_PAYED, null, OrderType.TYPE_ON_GOING);
        CollectActivity activity = open("c-3", 0f);
        TextView total = activity.findViewById(R.id.tv_total);
        EditText meter = activity.findViewById(R.id.et_taximeter_fee);
        // The fee field keeps at most four digits and one decimal.
        meter.setText("12345");
        // '12345' has five integer digits, so the whole input is dropped rather than cut down to
        // four.
        assertEquals("", meter.getText().toString());
        // 30 fits the limit and enables the total for the refused-payment step.
        meter.setText("30");

        // The server holds no bill for this order yet: the payment is refused.
        total.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refused payment shows the failure message and leaves the total enabled, so the
        // driver can try again.
        assertEquals(activity.getString(R.string.bill_collect_fee_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(total.isEnabled());

        // Cash: the driver confirms it was received; the answer's warning shows in place of the bill.
        DeskOrders.taken(server, "c-3", "North Gate", "Airport");
        DeskOrders.atBill("c-3", 39.90, 116.40);
        activity.findViewById(R.id.tv_already).performClick();
        AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
        // The reminder's btn_cancel button leads on to the server's answer; await ends once a
        // newer dialog has replaced the reminder as the latest one.
        reminder.findViewById(R.id.btn_cancel).performClick();
        await(() -> ShadowDialog.getLatestDialog() != reminder);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // The text comes from the server's answer, not from the app's resources.
        assertEquals("This trip ended where it began", ((TextView) warning.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(activity.getString(R.string.false_order_window_button),
                ((TextView) warning.findViewById(R.id.btn_submit)).getText().toString());
        // After the warning, the cash button stays enabled and no bill screen has been started.
        assertTrue(activity.findViewById(R.id.tv_already).isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theMeterFeeIsCollectedOnlineAndTheBillOpens() throws Exception {
        // The order exists on the server before the screen opens, so the online payment can
        // succeed.
        DeskOrders.taken(server, "c-1", "North Gate", "Airport");
        DeskOrders.atBill("c-1", 40.07, 116.59);
        OrderManager.getInstance().createOrder("c-1", OrderStatus.NOT_PAYED, null, OrderType.TYPE_ON_GOING);
        // A dispatch fee of 5 shows its line and is added to the meter fee in the total.
        CollectActivity activity = open("c-1", 5f);
        TextView dispatchFee = activity.findViewById(R.id.tv_dispatch_fee);
        TextView total = activity.findViewById(R.id.tv_total);

        assertEquals(View.VISIBLE, dispatchFee.getVisibility());
        assertEquals(activity.getString(R.string.bill_collect_dispatch_fee, "5"), dispatchFee.getText().toString());
        // With the meter field still empty, the total cannot be pressed.
        assertFalse(total.isEnabled());
        ((EditText) activity.findViewById(R.id.et_taximeter_fee)).setText("12.5");
        // Total = 12.5 meter + 5 dispatch = 17.5, formatted without trailing zeros, just as the
        // dispatch fee shows as '5'.
        assertEquals(activity.getString(R.string.bill_collect, "17.5"), total.getText().toString());
        assertTrue(total.isEnabled());

        total.performClick();
        // peek leaves the intent in place, so getNextStartedActivity can still read it below.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The server's own record confirms the payment: status 7, and a total fee of 12.5, the
        // meter fee alone rather than the 17.5 shown. held.toString() is the failure message, so a
        // mismatch prints the whole record.
        JsonObject held = server.desk("order/state?orderId=c-1", null).getAsJsonObject();
        assertEquals(held.toString(), 7, held.get("orderStatus").getAsInt());
        assertEquals(held.toString(), 12.5, held.getAsJsonObject("payInfo").get("totalFee").getAsDouble(), 0);
        Intent bill = shadowOf(activity).getNextStartedActivity();
        // The bill detail screen opens for the same order id.
        assertEquals(BillDetailActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("c-1", bill.getStringExtra("order_id"));
    }
}
