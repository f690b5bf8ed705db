package com.meituan.taxi.android.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meituan.qcs.r.module.bean.order.FalseOrderInfo;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.TravelInfo;
import com.meituan.qcs.r.module.bean.order.pay.PayInfo;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryOrderDetailActivityTest {
    private StandInServer server;
    private final List<String> askedOrders = new ArrayList<>();
    private final List<String> paidOffline = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes();
        server.route("v1/order/getOrderDetail", request -> {
            askedOrders.add(request.query.get("orderId"));
            OrderInfo info = new OrderInfo();
            info.orderId = request.query.get("orderId");
            info.orderStatus = 2;
            info.travelInfo = new TravelInfo();
            info.travelInfo.departure = "Airport";
            info.travelInfo.destination = "Station";
            info.payInfo = new PayInfo();
            info.payInfo.totalFee = 36.5;
            info.payInfo.payStatus = PayInfo.PayStatus.WAIT_PAY.getvalue();
            info.falseOrderInfo = new FalseOrderInfo();
            info.falseOrderInfo.hintType = 1;
            info.falseOrderInfo.hint = "Looks false";
            return info;
        });
        server.route("taxi/order/payedOffline", request -> {
            paidOffline.add(request.query.get("orderId"));
            return null;
        });
        server.start();
        StartLauncher.pointHosts(server);
        NetworkServiceProvider.get().init(RuntimeEnvironment.getApplication());
        NetworkServiceSingleton.getInstance().clearCache();
    }

    /** The top bar's chat set-up notes in "taxipreference" whether the chat's extra message went. */
    @After
    public void tearDown() {
        PreferenceStore.getInstance("taxipreference").remove("chat_extra_message");
        server.stop();
    }

    @Test
    public void theOrderIsFetchedAndShownWithItsFeeAndHint() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryOrderDetailActivity.class)
                .putExtra("extra_order_id", "o-9");
        HistoryOrderDetailActivity activity = Robolectric.buildActivity(HistoryOrderDetailActivity.class, intent).setup().get();
        TextView fees = activity.findViewById(R.id.tv_total_fees);
        for (int i = 0; i < 100 && fees.getText().length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("o-9", askedOrders.get(0));
        assertEquals("36.50", fees.getText().toString());
        assertEquals(activity.getString(R.string.bill_detail_is_unpaid),
                ((TextView) activity.findViewById(R.id.tv_payment_status)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_false_order_info).getVisibility());
        assertEquals("Looks false", ((TextView) activity.findViewById(R.id.tv_false_order_hint)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_order_cancel_detail).isHidden());

        activity.findViewById(R.id.btn_pay_by_cash).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        for (int i = 0; i < 100 && activity.findViewById(R.id.tv_has_been_paid_by_cash).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("o-9", paidOffline.get(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_has_been_paid_by_cash).getVisibility());
    }
}
