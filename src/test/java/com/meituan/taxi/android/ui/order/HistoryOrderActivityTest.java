package com.meituan.taxi.android.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;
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
    private StandInServer server;
    private final List<String> askedPages = new ArrayList<>();

    private static HistoryOrder order(String id, String from, int status) {
        HistoryOrder order = new HistoryOrder();
        order.orderId = id;
        order.departure = from;
        order.destination = "Station";
        order.time = "10:00";
        order.money = "25.0";
        order.status = status;
        return order;
    }

    private static DayHistoryOrder day(String date, HistoryOrder... orders) {
        DayHistoryOrder day = new DayHistoryOrder();
        day.date = date;
        day.historyOrderList = new ArrayList<>();
        for (HistoryOrder order : orders) {
            day.historyOrderList.add(order);
        }
        return day;
    }

    /** The legacy start's network step, pointed at the stand-in server, which lists three orders over two days. */
    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes();
        server.route("v1/order/getOrderHistory", request -> {
            askedPages.add(request.query.get("pageIndex") + "/" + request.query.get("pageSize"));
            HistoryOrderEntry entry = new HistoryOrderEntry();
            entry.total = 3;
            entry.dayVOList = new ArrayList<>();
            entry.dayVOList.add(day("Dec 14", order("o-1", "Airport", 2), order("o-2", "Harbour", 3)));
            entry.dayVOList.add(day("Dec 15", order("o-3", "Museum", 1)));
            return entry;
        });
        server.start();
        StartLauncher.pointHosts(server);
        NetworkServiceProvider.get().init(RuntimeEnvironment.getApplication());
        NetworkServiceSingleton.getInstance().clearCache();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void thePastOrdersAreListedByDayAndATapOpensTheOrder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryOrderActivity.class);
        HistoryOrderActivity activity = Robolectric.buildActivity(HistoryOrderActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.pullRefreshView.getRefreshableView();
        for (int i = 0; i < 100 && (list.getAdapter().getItemCount() < 3); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("1/40", askedPages.get(0));
        assertEquals(activity.getString(R.string.history_order_travel),
                activity.getSupportActionBar().getTitle().toString());
        HistoryOrderAdapter adapter = (HistoryOrderAdapter) list.getAdapter();
        assertEquals(3, adapter.getItemCount());
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertTrue(adapter.isShowDivider(1));
        assertFalse(adapter.isShowDivider(0));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView status = list.getChildAt(1).findViewById(R.id.order_status_tv);
        assertEquals(activity.getString(R.string.history_order_status_cancel), status.getText().toString());
        assertEquals("Museum", ((TextView) list.getChildAt(2).findViewById(R.id.start_location_tv)).getText().toString());

        list.getChildAt(2).performClick();
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("o-3", detail.getStringExtra("extra_order_id"));
    }
}
