package com.meituan.taxi.android.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.retrofitfactory.QcsRetrofitFactory;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.taxi.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {
    private StandInServer server;
    private final List<String> sentPays = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes();
        server.route("taxi/order/sendPay", request -> {
            sentPays.add(request.query.get("orderId") + ":" + request.query.get("commonFee") + ":" + request.query.get("otherFee"));
            return null;
        });
        server.start();
        QcsRetrofitFactory.setBaseUrl(server.apiUrl());
        NetworkServiceProvider.get().init(RuntimeEnvironment.getApplication());
        NetworkServiceSingleton.getInstance().clearCache();
    }

    @After
    public void tearDown() {
        OrderManager.getInstance().clearType(OrderType.TYPE_ON_GOING);
        server.stop();
        NetworkServiceSingleton.getInstance().clearCache();
    }

    @Test
    public void theMeterFeeIsCollectedOnlineAndTheBillOpens() throws Exception {
        OrderManager.getInstance().createOrder("c-1", OrderStatus.NOT_PAYED, null, OrderType.TYPE_ON_GOING);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CollectActivity.open(from, "c-1", 5f);
        Intent intent = shadowOf(from).getNextStartedActivity();
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class, intent).setup().get();
        TextView dispatchFee = activity.findViewById(R.id.tv_dispatch_fee);
        TextView total = activity.findViewById(R.id.tv_total);

        assertEquals(View.VISIBLE, dispatchFee.getVisibility());
        assertEquals(activity.getString(R.string.bill_collect_dispatch_fee, "5"), dispatchFee.getText().toString());
        assertFalse(total.isEnabled());
        ((EditText) activity.findViewById(R.id.et_taximeter_fee)).setText("12.5");
        assertEquals(activity.getString(R.string.bill_collect, "17.5"), total.getText().toString());
        assertTrue(total.isEnabled());

        total.performClick();
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("c-1:12.5:0.0", sentPays.get(0));
        Intent bill = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillDetailActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("c-1", bill.getStringExtra("order_id"));
    }
}
