/*
 * Runs the order detail screen against a StandInServer. The test seeds a taken and billed order,
 * opens HistoryOrderDetailActivity with its id, and waits on the main looper for the fee text. It
 * then checks the fee, the unpaid status, the false-order hint and the hidden cancel fragment.
 * Next it pays by cash through the dialog, waits for the paid view, and reads the order's state
 * back from the server. tearDown resets the grab state, removes the stored chat flag and stops the
 * server.
 */
package com.meituan.taxi.android.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.DeskOrders;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;


import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryOrderDetailActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The order is the same as in the list test: the server starts, the hosts are pointed at
        // it, then the network layer is initialised and its cache is cleared.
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

    @Test
    public void theOrderIsFetchedAndShownWithItsFeeAndHint() throws Exception {
        // The trip ended where it began: the server marks the order as looking false.
        DeskOrders.taken(server, "o-9", "Airport", "Station");
        // Bills the order at 36.5 at the given coordinates.
        DeskOrders.billed("o-9", "36.5", 39.90, 116.40);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryOrderDetailActivity.class)
                .putExtra("extra_order_id", "o-9");
        HistoryOrderDetailActivity activity = Robolectric.buildActivity(HistoryOrderDetailActivity.class, intent).setup().get();
        TextView fees = activity.findViewById(R.id.tv_total_fees);
        // The fetch is asynchronous. The loop runs up to 100 rounds of a 50 ms sleep plus a looper
        // drain, stopping once the fee text is non-empty.
        for (int i = 0; i < 100 && fees.getText().length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // The billed 36.5 is expected with two decimals, as "36.50".
        assertEquals("36.50", fees.getText().toString());
        assertEquals(activity.getString(R.string.bill_detail_is_unpaid),
                ((TextView) activity.findViewById(R.id.tv_payment_status)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_false_order_info).getVisibility());
        assertEquals("This trip ended where it began", ((TextView) activity.findViewById(R.id.tv_false_order_hint)).getText().toString());
        // The cancel-detail fragment must stay hidden for this order, which was billed and not
        // cancelled.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_order_cancel_detail).isHidden());

        // The pay-by-cash button opens a dialog. Idling the looper lets the dialog show before its
        // btn_cancel view is clicked, and the test expects that click to lead to the paid state.
        activity.findViewById(R.id.btn_pay_by_cash).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        // Waits up to 100 rounds of 50 ms until tv_has_been_paid_by_cash turns visible.
        for (int i = 0; i < 100 && activity.findViewById(R.id.tv_has_been_paid_by_cash).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Reads the order's state straight from the server's desk; the test expects orderStatus 8
        // after the cash payment.
        assertEquals(8, server.desk("order/state?orderId=o-9", null).getAsJsonObject().get("orderStatus").getAsInt());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_has_been_paid_by_cash).getVisibility());
    }
}
