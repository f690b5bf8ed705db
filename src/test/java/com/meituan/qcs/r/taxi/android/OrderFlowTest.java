package com.meituan.qcs.r.taxi.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meituan.qcs.fingerprint.FingerprintManager;
import com.meituan.qcs.r.android.fingerprint.FingerprintConfig;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.account.AccountManager;
import com.meituan.taxi.android.model.order.HistoryOrderEntry;
import com.meituan.taxi.android.network.api.IOrderService;
import com.meituan.taxi.android.push.core.manager.PushManager;
import com.meituan.taxi.android.ui.bill.BillDetailActivity;
import com.meituan.taxi.android.ui.bill.CollectActivity;
import com.meituan.taxi.android.ui.neworder.accaptable.NewOrderActivity;
import com.meituan.taxi.android.ui.onroad.OnRoadActivity;
import com.meituan.taxi.android.ui.widget.SlideBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** A passenger's order from the desk to the driver's bill and history, from the start's set-up. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {
    /**
     * The test stores this key as true for its run; tearDown writes back whatever value it held
     * before.
     */
    private static final String AGREEMENT = "qcs_pre_agreement_mock_legal";
    private StandInServer standIn;
    /**
     * Read when the instance is built, before the test runs, so tearDown can restore it whatever
     * the run set.
     */
    private final String webHost = AppConstants.H5Urls.getBaseUrl();
    /**
     * Stays false if the test fails before it reads the stored flag, so tearDown then writes
     * false.
     */
    private boolean agreed;

    @After
    public void tearDown() {
        PushManager.getInstance().updateGrabState(false, "test");
        AccountManager.getInstance().setServing(false);
        OrderManager.getInstance().clearType(OrderType.TYPE_ON_GOING);
        PreferenceStore.getDefault().commitBoolean(AGREEMENT, agreed);
        PreferenceStore.getInstance("taxipreference").remove("chat_extra_message");
        // Null when startStandIn threw before the field was assigned.
        if (standIn != null) {
            standIn.stop();
        }
        AppConstants.H5Urls.setBaseUrl(webHost);
        NetworkServiceSingleton.getInstance().clearCache();
    }

    /**
     * Up to 200 rounds of a 25 ms sleep and a main-looper idle, about 5 s in all. It returns
     * quietly on a timeout, so the caller's next assertion reports the failure. A condition that
     * is already true costs no round.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The order's status as the server holds it. */
    private int status(String orderId) throws Exception {
        // The desk call with a null body is a query; its reply's orderStatus is the server's
        // number for the order.
        return standIn.desk("order/state?orderId=" + orderId, null).getAsJsonObject().get("orderStatus").getAsInt();
    }

    private static Intent next() {
        // Takes the next Intent from the application's queue of started activities.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void slide(SlideBar bar) throws Exception {
        // Fires the private unlock listener directly rather than simulating a drag, so renaming
        // that field makes this throw NoSuchFieldException.
        Field listener = SlideBar.class.getDeclaredField("unlockListener");
        listener.setAccessible(true);
        ((SlideBar.OnUnlockListener) listener.get(bar)).onUnlock();
    }

    @Test
    public void aDeskOrderIsAcceptedDrivenBilledAndListed() throws Exception {
        standIn = StartLauncher.startStandIn();
        Application app = RuntimeEnvironment.getApplication();
        agreed = PreferenceStore.getDefault().getBoolean(AGREEMENT, false);
        PreferenceStore.getDefault().commitBoolean(AGREEMENT, true);
        FingerprintConfig fingerprint = new FingerprintConfig();
        fingerprint.init(app);
        FingerprintManager.getInstance().init(app, fingerprint);
        NetworkServiceProvider.get().init(app);
        NetworkServiceSingleton.getInstance().clearCache();

        // The reply carries orderStatus, checked at once, and the dispatchId used later for the
        // second accept.
        JsonObject offered = standIn.desk("order/new", "{\"orderId\":\"f-1\",\"departure\":\"North Gate\",\"destination\":\"Airport\","
                + "\"distance\":1500,\"srcyLatitude\":39.90,\"srcxLongitude\":116.40,\"destyLatitude\":40.07,"
                + "\"destxLongitude\":116.59,\"passengerPhone\":\"13812345678\",\"timeOut\":60000}").getAsJsonObject();
        // The reply's JSON is the failure message, so a mismatch shows what the server sent.
        assertEquals(offered.toString(), 2, offered.get("orderStatus").getAsInt());
        // Runs the queued main-thread work so the new-order screen gets started.
        shadowOf(Looper.getMainLooper()).idle();

        // The push opens the new-order card; the driver accepts once the lock is over.
        Intent card = next();
        assertEquals(NewOrderActivity.class.getName(), card.getComponent().getClassName());
        NewOrderActivity newOrder = Robolectric.buildActivity(NewOrderActivity.class, card).setup().get();
        assertEquals("North Gate", ((TextView) newOrder.findViewById(R.id.tv_start_location)).getText().toString());
        // Four idles of one second each move the looper clock on by 4 s.
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        newOrder.findViewById(R.id.btn_accept_order).performClick();
        await(newOrder::isFinishing);
        // Waiting for the card to finish lets the accept reach the server before its status is
        // read.
        assertEquals(3, status("f-1"));
        // Taken: a second accept of the offer is refused.
        String dispatchId = offered.get("dispatchId").getAsString();
        try {
            NetworkServiceProvider.getInstance().getService(IOrderService.class)
                    .acceptOrder("f-1", dispatchId, 39.90, 116.40).toBlocking().first();
            fail("a second accept");
        } catch (RuntimeException e) {
            // toBlocking().first() rethrows the error wrapped in a RuntimeException whose cause is
            // the ApiException; a cause of any other type fails here with a ClassCastException.
            assertEquals(6201, ((ApiException) e.getCause()).code);
        }

        // On the road: each slide tells the server of the next step.
        Intent trip = next();
        assertEquals(OnRoadActivity.class.getName(), trip.getComponent().getClassName());
        OnRoadActivity onRoad = Robolectric.buildActivity(OnRoadActivity.class, trip).setup().get();
        TextView title = onRoad.findViewById(R.id.tv_title_toolbar);
        // Waiting for the picking title first means the first slide acts on the screen's first
        // step.
        await(() -> onRoad.getString(R.string.on_road_title_picking).equals(title.getText().toString()));
        slide(onRoad.unlockBar);
        await(() -> onRoad.getString(R.string.on_road_title_waiting).equals(title.getText().toString()));
        assertEquals(4, status("f-1"));
        slide(onRoad.unlockBar);
        await(() -> onRoad.getString(R.string.on_road_title_sending).equals(title.getText().toString()));
        assertEquals(5, status("f-1"));
        slide(onRoad.unlockBar);
        await(onRoad::isFinishing);
        assertEquals(6, status("f-1"));

        // At the bill the meter fee is collected and the bill opens.
        Intent collect = shadowOf(onRoad).getNextStartedActivity();
        assertEquals(CollectActivity.class.getName(), collect.getComponent().getClassName());
        Activity collecting = Robolectric.buildActivity(CollectActivity.class, collect).setup().get();
        ((EditText) collecting.findViewById(R.id.et_taximeter_fee)).setText("30");
        // Clicking the total sends the entered meter fee of 30.
        collecting.findViewById(R.id.tv_total).performClick();
        await(() -> shadowOf(collecting).peekNextStartedActivity() != null);
        assertEquals(BillDetailActivity.class.getName(),
                shadowOf(collecting).getNextStartedActivity().getComponent().getClassName());
        assertEquals(7, status("f-1"));

        HistoryOrderEntry history = NetworkServiceProvider.getInstance().getService(IOrderService.class)
                .getOrderHistory(20, 1).toBlocking().first();
        // The history has exactly one order, so any order left over from another run would fail
        // this check.
        assertEquals(1, history.total);
        assertEquals("f-1", history.dayVOList.get(0).historyOrderList.get(0).orderId);
        // The entered fee text "30" comes back as the money string "30.0".
        assertEquals("30.0", history.dayVOList.get(0).historyOrderList.get(0).money);
    }
}
