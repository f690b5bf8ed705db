/*
 * Robolectric tests of CancelActivity, the driver's cancel screen for an on-going order, against a
 * StandInServer. Each order is first created on the server with DeskOrders.taken. It is then
 * registered in the app with OrderManager.createOrder as PIKING, since the screen closes at once
 * for an id the app does not hold. open waits until the reasons list has filled or the screen has
 * finished. Results are read back from the server's desk, the result code, the latest toast and
 * GoingOrderManager.
 */
package com.meituan.taxi.android.ui.onroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.qcs.fingerprint.FingerprintManager;
import com.meituan.qcs.r.android.fingerprint.FingerprintConfig;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.DeskOrders;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.order.going.GoingOrderManager;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.standin.StandInServer;
import com.google.gson.JsonObject;
import com.meituan.taxi.android.push.core.manager.PushManager;
import com.meituan.taxi.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CancelActivityTest {
    private StandInServer server;

    /** The legacy start's network step, pointed at a stand-in server of the older cancel calls. */
    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes();
        server.start();
        // The requests carry the device's fingerprint, collected as the app's start sets it up.
        FingerprintConfig fingerprint = new FingerprintConfig();
        fingerprint.init(RuntimeEnvironment.getApplication());
        FingerprintManager.getInstance().init(RuntimeEnvironment.getApplication(), fingerprint);
        StartLauncher.pointHosts(server);
        NetworkServiceProvider.get().init(RuntimeEnvironment.getApplication());
        NetworkServiceSingleton.getInstance().clearCache();
    }

    @After
    public void tearDown() {
        // Resets the push grab state and drops on-going orders, so an order created here does not
        // reach the next test.
        PushManager.getInstance().updateGrabState(false, "test");
        OrderManager.getInstance().clearType(OrderType.TYPE_ON_GOING);
        server.stop();
        NetworkServiceSingleton.getInstance().clearCache();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 rounds of 25 ms, about five seconds, and drains the main looper between
        // checks. A timeout falls through to the caller's assertions.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    private static CancelActivity open(String orderId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancelActivity.class)
                .putExtra("extra_order_id", orderId);
        CancelActivity activity = Robolectric.buildActivity(CancelActivity.class, intent).setup().get();
        LinearLayout reasons = activity.findViewById(R.id.cancel_reason_group);
        // The reasons arrive after setup, so the wait ends on either outcome. That is a filled
        // list, or a screen that finished because it had no order to cancel.
        await(() -> activity.isFinishing() || reasons.getChildCount() > 0);
        return activity;
    }

    @Test
    public void theDriverPicksAReasonAndTheOrderIsCancelled() throws Exception {
        DeskOrders.taken(server, "t-1", "North Gate", "Airport");
        OrderManager.getInstance().createOrder("t-1", OrderStatus.PIKING, null, OrderType.TYPE_ON_GOING);
        CancelActivity activity = open("t-1");
        LinearLayout reasons = activity.findViewById(R.id.cancel_reason_group);
        TextView consequence = activity.findViewById(R.id.tv_cancel_consequence);
        Button confirm = activity.findViewById(R.id.btn_cancel_order);

        // Three reasons are shown, and confirm stays disabled while none of them is picked.
        assertEquals(3, reasons.getChildCount());
        assertTrue(((TextView) activity.findViewById(R.id.tv_cancel_guilty)).getText().toString().endsWith("有责"));
        assertEquals("Order t-1 counts against you", consequence.getText().toString());
        assertEquals(View.VISIBLE, consequence.getVisibility());
        assertFalse(confirm.isEnabled());

        // Picking the second reason enables confirm. Its text, 我不想送了, is what the server then
        // records as cancelReason.
        reasons.getChildAt(1).performClick();
        confirm.performClick();
        await(activity::isFinishing);

        JsonObject held = server.desk("order/state?orderId=t-1", null).getAsJsonObject();
        // The whole record is passed as the message, so it is printed if either field differs.
        assertEquals(held.toString(), 21, held.get("orderStatus").getAsInt());
        assertEquals(held.toString(), "我不想送了", held.getAsJsonObject("orderCancelInfo").get("cancelReason").getAsString());
        // A finished cancel sets RESULT_OK, shows the success toast and removes the order from
        // GoingOrderManager.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.cancel_order_success), ShadowToast.getTextOfLatestToast());
        assertNull(GoingOrderManager.getInstance().getOrder("t-1"));
    }

    @Test
    public void noReasonNoOrderAndTheServersRefusals() throws Exception {
        // No going order of this id: nothing to cancel.
        assertTrue(open("none").isFinishing());

        DeskOrders.taken(server, "t-2", "North Gate", "Airport");
        OrderManager.getInstance().createOrder("t-2", OrderStatus.PIKING, null, OrderType.TYPE_ON_GOING);
        CancelActivity activity = open("t-2");
        LinearLayout reasons = activity.findViewById(R.id.cancel_reason_group);
        Button confirm = activity.findViewById(R.id.btn_cancel_order);
        // The confirm button asks for a reason first.
        confirm.setEnabled(true);
        confirm.performClick();
        assertEquals(activity.getString(R.string.on_road_toast_plz_choose_reason), ShadowToast.getTextOfLatestToast());

        // Any refusal but 6004 keeps the screen open: the trip ended meanwhile, so the server refuses.
        DeskOrders.atBill("t-2", 40.07, 116.59);
        reasons.getChildAt(0).performClick();
        confirm.performClick();
        // The wait is for more than one toast, because the please-choose-a-reason toast already
        // counts as the first.
        await(() -> ShadowToast.shownToastCount() > 1);
        assertEquals(activity.getString(R.string.cancel_order_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // 6004: the passenger cancelled the order already, so the screen ends as after a cancel.
        server.desk("order/passengerCancel", "{\"orderId\":\"t-2\"}");
        // The refusal left the first reason picked, so this click sends it again without a new
        // pick.
        confirm.performClick();
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.cancel_order_has_been_canceled), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(GoingOrderManager.getInstance().getOrder("t-2"));
    }

    @Test
    public void aFinishedOrderClosesTheScreenButTheDriversOwnCancelDoesNot() throws Exception {
        OrderManager orders = OrderManager.getInstance();
        DeskOrders.taken(server, "t-3", "North Gate", "Airport");
        orders.createOrder("t-3", OrderStatus.PIKING, null, OrderType.TYPE_ON_GOING);
        CancelActivity activity = open("t-3");

        // Each status goes through both changeOrderStatus and updateOrderStatus. The looper is
        // then drained so that anything posted by the change runs before the check.
        orders.changeOrderStatus("t-3", OrderStatus.DRIVER_CANCEL.getValue(), OrderType.TYPE_ON_GOING);
        orders.updateOrderStatus("t-3", OrderStatus.DRIVER_CANCEL.getValue());
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());

        orders.changeOrderStatus("t-3", OrderStatus.USER_CANCEL.getValue(), OrderType.TYPE_ON_GOING);
        orders.updateOrderStatus("t-3", OrderStatus.USER_CANCEL.getValue());
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
