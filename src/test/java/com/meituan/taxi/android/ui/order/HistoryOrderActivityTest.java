/*
 * Drives the history-order list screen from start to end against a StandInServer. setUp starts the
 * server with all routes, points the hosts at it and re-initialises the network layer with a
 * cleared cache, so the test's service calls go to that server. The test seeds three taken orders
 * through DeskOrders and the app's own cancel and pay calls, opens HistoryOrderActivity, and pumps
 * the main looper until the adapter holds three rows. It then checks the title, the day grouping,
 * the dividers, the row text, and the tap that opens the detail screen. tearDown resets the push
 * grab state and stops the server.
 */
package com.meituan.taxi.android.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.DeskOrders;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;
import com.google.gson.JsonObject;
import com.meituan.taxi.android.network.api.IPayService;
import com.meituan.taxi.android.push.core.manager.PushManager;
import com.meituan.qcs.r.module.order.going.datasource.remote.IGOrderAPI;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.order.DayHistoryOrder;
import com.meituan.taxi.android.model.order.HistoryOrder;
import com.meituan.taxi.android.model.order.HistoryOrderEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;


import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryOrderActivityTest {
    /**
     * A fresh server is started before each test and stopped after it.
     */
    private StandInServer server;

    /** The legacy start's network step, pointed at the stand-in server, which holds the orders the tests send through its desk. */
    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes();
        server.start();
        // The hosts are pointed at the server before the network layer is initialised. The cache
        // is then cleared so that service objects built for an earlier test's server are not
        // reused.
        StartLauncher.pointHosts(server);
        NetworkServiceProvider.get().init(RuntimeEnvironment.getApplication());
        NetworkServiceSingleton.getInstance().clearCache();
    }

    @After
    public void tearDown() {
        // Puts the grab state back to false so that this test's state does not carry into the next
        // one.
        PushManager.getInstance().updateGrabState(false, "test");
        server.stop();
    }

    /** A passenger's order from the desk, made at the given time, taken by the driver through the app's accept call. */
    private void taken(String orderId, String from, long time) throws Exception {
        // Builds the trip from the given start to "Station", then overrides its time so that
        // orders can fall on different days.
        JsonObject order = DeskOrders.trip(orderId, from, "Station");
        order.addProperty("time", time);
        DeskOrders.taken(server, order);
    }

    @Test
    public void thePastOrdersAreListedByDayAndATapOpensTheOrder() throws Exception {
        // Three orders over two days, newest first in the list: yesterday's billed and not paid;
        // today's cancelled by the driver and paid in cash.
        long now = System.currentTimeMillis();
        // 24 * 60 * 60 * 1000L is one day in milliseconds (86,400,000). The L keeps the arithmetic
        // in long.
        taken("o-3", "Museum", now - 24 * 60 * 60 * 1000L);
        DeskOrders.billed("o-3", "25.0", 40.07, 116.59);
        taken("o-2", "Harbour", now - 1000);
        // The cancel goes through the app's own API, and toBlocking().first() waits for the reply.
        // This makes sure the server's state is updated before the next order is made.
        NetworkServiceProvider.getInstance().getService(IGOrderAPI.class).riderCancelOrder("o-2", 0, "我不想送了")
                .toBlocking().first();
        taken("o-1", "Airport", now);
        DeskOrders.billed("o-1", "25.0", 40.07, 116.59);
        // Marks o-1 as paid offline through the pay service, blocking until the server answers.
        NetworkServiceProvider.getInstance().getService(IPayService.class).payedoffLine("o-1").toBlocking().first();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryOrderActivity.class);
        HistoryOrderActivity activity = Robolectric.buildActivity(HistoryOrderActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.pullRefreshView.getRefreshableView();
        // Loading is asynchronous. The loop sleeps 50 ms and drains the main looper up to 100
        // times (about 5 s), stopping once three rows have arrived; the count assertion fails if
        // they never do.
        for (int i = 0; i < 100 && (list.getAdapter().getItemCount() < 3); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(activity.getString(R.string.history_order_travel),
                activity.getSupportActionBar().getTitle().toString());
        HistoryOrderAdapter adapter = (HistoryOrderAdapter) list.getAdapter();
        assertEquals(3, adapter.getItemCount());
        // Row 0 (o-1, made now) and row 1 (o-2, made one second earlier) must share a header id.
        // isShowDivider must be true for row 1 and false for row 0.
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertTrue(adapter.isShowDivider(1));
        assertFalse(adapter.isShowDivider(0));
        // Measuring and laying out in a 1080x1920 box makes the RecyclerView create its child
        // views, so getChildAt can return rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Child 1 is o-2, which was cancelled through riderCancelOrder.
        TextView status = list.getChildAt(1).findViewById(R.id.order_status_tv);
        assertEquals(activity.getString(R.string.history_order_status_cancel), status.getText().toString());
        // Child 2 is o-3 from yesterday, the oldest order in the list.
        assertEquals("Museum", ((TextView) list.getChildAt(2).findViewById(R.id.start_location_tv)).getText().toString());

        // Tapping the oldest row must start HistoryOrderDetailActivity with "o-3" under
        // "extra_order_id".
        list.getChildAt(2).performClick();
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("o-3", detail.getStringExtra("extra_order_id"));
    }
}
