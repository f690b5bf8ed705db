package com.meituan.taxi.android.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.standin.StandInServer;
import com.google.gson.JsonParser;
import com.meituan.taxi.android.network.api.IOnRoadService;
import com.meituan.taxi.android.network.api.IOrderService;
import com.meituan.taxi.android.network.api.IPayService;
import com.meituan.taxi.android.push.core.manager.PushManager;
import com.meituan.taxi.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;


import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryOrderDetailActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes();
        server.start();
        StartLauncher.pointHosts(server);
        NetworkServiceProvider.get().init(RuntimeEnvironment.getApplication());
        NetworkServiceSingleton.getInstance().clearCache();
    }

    /** The top bar's chat set-up notes in "taxipreference" whether the chat's extra message went. */
    @After
    public void tearDown() {
        PushManager.getInstance().updateGrabState(false, "test");
        PreferenceStore.getInstance("taxipreference").remove("chat_extra_message");
        server.stop();
    }

    private String desk(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.apiUrl() + path).openConnection();
        if (json != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    /** A passenger's order from the desk, taken by the driver through the app's accept call. */
    private void taken(String orderId, String from) throws Exception {
        String offered = desk("order/new", "{\"orderId\":\"" + orderId + "\",\"departure\":\"" + from + "\","
                + "\"destination\":\"Station\",\"srcyLatitude\":39.90,\"srcxLongitude\":116.40,"
                + "\"destyLatitude\":40.07,\"destxLongitude\":116.59}");
        // The offer's push opens its card, which is left alone.
        ShadowLooper.idleMainLooper();
        PushManager.getInstance().updateGrabState(false, "test");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        String dispatchId = JsonParser.parseString(offered).getAsJsonObject().getAsJsonObject("data").get("dispatchId").getAsString();
        NetworkServiceProvider.getInstance().getService(IOrderService.class)
                .acceptOrder(orderId, dispatchId, 39.90, 116.40).toBlocking().first();
    }

    /** The taken order driven by the app's calls to where the driver ends the trip, and billed. */
    private void billed(String orderId, String fee, double latitude, double longitude) {
        IOnRoadService road = NetworkServiceProvider.getInstance().getService(IOnRoadService.class);
        road.arrivePassengerLocation(orderId, 116.40, 39.90).toBlocking().first();
        road.passengerBoardingCar(orderId, 116.40, 39.90, "", "").toBlocking().first();
        road.arriveDestination(orderId, longitude, latitude, "", "").toBlocking().first();
        NetworkServiceProvider.getInstance().getService(IPayService.class).sendPay(orderId, fee, "0").toBlocking().first();
    }

    @Test
    public void theOrderIsFetchedAndShownWithItsFeeAndHint() throws Exception {
        // The trip ended where it began: the server marks the order as looking false.
        taken("o-9", "Airport");
        billed("o-9", "36.5", 39.90, 116.40);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryOrderDetailActivity.class)
                .putExtra("extra_order_id", "o-9");
        HistoryOrderDetailActivity activity = Robolectric.buildActivity(HistoryOrderDetailActivity.class, intent).setup().get();
        TextView fees = activity.findViewById(R.id.tv_total_fees);
        for (int i = 0; i < 100 && fees.getText().length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("36.50", fees.getText().toString());
        assertEquals(activity.getString(R.string.bill_detail_is_unpaid),
                ((TextView) activity.findViewById(R.id.tv_payment_status)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_false_order_info).getVisibility());
        assertEquals("This trip ended where it began", ((TextView) activity.findViewById(R.id.tv_false_order_hint)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_order_cancel_detail).isHidden());

        activity.findViewById(R.id.btn_pay_by_cash).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        for (int i = 0; i < 100 && activity.findViewById(R.id.tv_has_been_paid_by_cash).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(desk("order/state?orderId=o-9", null).contains("\"orderStatus\":8"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_has_been_paid_by_cash).getVisibility());
    }
}
