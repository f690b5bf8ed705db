package com.meituan.qcs.r.module.cancelorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.r.android.neworder.datasource.remote.INewOrderApi;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.cancelorder.R;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.DeskOrders;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CancelActivityTest {

    /**
     * Static so the server survives between test instances: it is started once and shared until
     * stopServer sets it back to null.
     */
    private static StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Magnet.init(app, e -> { });
        // Only the first setUp of the class starts the server, and later tests reuse it.
        if (server == null) {
            server = StandInServer.withAllRoutes().start();
        }
        // This runs on every setUp, after the null check, so it always receives a server that has
        // been started.
        StartLauncher.pointHosts(server);
        NetworkServiceSingleton.getInstance().init(app);
        // Cleared before every test as well as after the class, so a response cached in one test
        // does not reach the next.
        NetworkServiceSingleton.getInstance().clearCache();
    }

    @After
    public void clearOrders() {
        // Every test records an order under its own id as the going order, and clearing that type
        // keeps the next test's getOrder from seeing it.
        OrderManager.getInstance().clearType(OrderType.TYPE_ON_GOING);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
        NetworkServiceSingleton.getInstance().clearCache();
    }

    /**
     * Runs up to 200 rounds, each a 25 ms sleep and then a run of pending main-looper tasks, so it
     * waits about 5 s at most. The looper run is what hands background network replies to the
     * views. On timeout it returns without failing, so callers assert the condition afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    private static ActivityController<CancelActivity> open(Application app, String orderId) {
        // setup() drives the activity through creation to a resumed, visible state, so its views
        // exist and its first requests have been sent when the caller looks.
        return Robolectric.buildActivity(CancelActivity.class, CancelActivity.createIntent(app, orderId)).setup();
    }

    /** A passenger's order from the desk, taken by the driver through the new-order module's accept call. */
    private static void taken(String orderId) throws Exception {
        // The desk offer yields the dispatch id that the accept call needs. Blocking on first()
        // makes the order taken on the server before any page opens.
        String dispatchId = DeskOrders.offered(server, DeskOrders.trip(orderId, "North Gate", "Airport"));
        NetworkServiceSingleton.getInstance().create(INewOrderApi.class)
                .acceptOrder(orderId, dispatchId, 39.90, 116.40).toBlocking().first();
    }

    @Test
    public void theDriverPicksAReasonAndTheGoingOrderIsCancelled() throws Exception {
        taken("order-7");
        // PIKING is the starting status that the assertions compare against after cancelling.
        OrderManager.getInstance().createOrder("order-7", OrderStatus.PIKING, null, OrderType.TYPE_ON_GOING);
        CancelActivity activity = open(app, "order-7").get();
        LinearLayout reasons = activity.findViewById(R.id.cancel_reason_group);
        await(() -> reasons.getChildCount() > 0);

        // Four reasons are expected. Index 1 is the one clicked below, and its label is checked
        // against the server's list.
        assertEquals(4, reasons.getChildCount());
        assertEquals("联系不上乘客", ((Button) reasons.getChildAt(1)).getText().toString());
        // The liability block shows what the server said about this order.
        assertEquals("订单 order-7", ((TextView) activity.findViewById(R.id.tv_cancel_guilty_reason)).getText().toString());
        Button submit = activity.findViewById(R.id.btn_cancel_order);

        reasons.getChildAt(1).performClick();
        // Picking a reason is what enables submit.
        assertTrue(submit.isEnabled());
        submit.performClick();
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // A successful cancel finishes the page with RESULT_OK and moves the local going order to
        // DRIVER_CANCEL.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(OrderStatus.DRIVER_CANCEL, OrderManager.getInstance().getOrder(OrderType.TYPE_ON_GOING).getStatus());
    }

    @Test
    public void anOrderTheServerRefusesShowsTheErrorAndKeepsThePageOpen() throws Exception {
        // Cancelled once already: the server refuses to list reasons for it again.
        taken("order-8");
        OrderManager.getInstance().createOrder("order-8", OrderStatus.PIKING, null, OrderType.TYPE_ON_GOING);
        CancelActivity first = open(app, "order-8").get();
        LinearLayout reasons = first.findViewById(R.id.cancel_reason_group);
        await(() -> reasons.getChildCount() > 0);
        reasons.getChildAt(0).performClick();
        first.findViewById(R.id.btn_cancel_order).performClick();
        await(first::isFinishing);

        // The first cancellation moved the local order to DRIVER_CANCEL. Recreating it as PIKING
        // leaves the server's refusal as the only reason the second page can fail.
        OrderManager.getInstance().createOrder("order-8", OrderStatus.PIKING, null, OrderType.TYPE_ON_GOING);
        CancelActivity again = open(app, "order-8").get();
        LinearLayout none = again.findViewById(R.id.cancel_reason_group);
        // The refusal arrives as an error in place of the reasons.
        await(() -> false);

        // The await above never sees its condition hold, so it always runs all 200 rounds, about 5
        // s, before these checks: the page is still open, no reasons are listed and submit stays
        // disabled.
        assertFalse(again.isFinishing());
        assertEquals(0, none.getChildCount());
        assertFalse(again.findViewById(R.id.btn_cancel_order).isEnabled());
    }

    @Test
    public void theOtherReasonIsNotSentWithoutTypedText() throws Exception {
        taken("order-9");
        OrderManager.getInstance().createOrder("order-9", OrderStatus.PIKING, null, OrderType.TYPE_ON_GOING);
        CancelActivity activity = open(app, "order-9").get();
        LinearLayout reasons = activity.findViewById(R.id.cancel_reason_group);
        await(() -> reasons.getChildCount() > 0);
        View typedReason = activity.findViewById(R.id.v_word_count);
        // The typed-reason field starts hidden.
        assertEquals(View.GONE, typedReason.getVisibility());

        // "其他原因" asks for the reason in the driver's words.
        reasons.getChildAt(3).performClick();
        // Index 3, the last of the four reasons, makes the field visible.
        assertEquals(View.VISIBLE, typedReason.getVisibility());
        activity.findViewById(R.id.btn_cancel_order).performClick();
        // Submitting with the field empty should not finish the page, so this wait runs to its
        // timeout.
        await(activity::isFinishing);

        assertFalse(activity.isFinishing());
        // The status is still PIKING, which shows the cancel never reached the order.
        assertEquals(OrderStatus.PIKING, OrderManager.getInstance().getOrder(OrderType.TYPE_ON_GOING).getStatus());
    }
}
