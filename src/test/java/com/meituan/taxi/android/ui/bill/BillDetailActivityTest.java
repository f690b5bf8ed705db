/*
 * Opens BillDetailActivity through its start method against a StandInServer and checks two paths.
 * In the first, a fetch for an order the server does not hold shows the error view, and a tap on
 * that view fetches again once the order is billed. In the second, a billed order shows its total,
 * and continuing work files a rest switch, finishes the screen, drops the going order and starts
 * the main page intent. tearDown resets the rest poller, grab state, going orders and chat
 * preference, which are shared state a test can leave behind, before stopping the server.
 */
package com.meituan.taxi.android.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.driverrest.DriverRestController;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.homepage.api.IMainActivityRouter;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.DeskOrders;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.order.going.GoingOrderManager;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BillDetailActivityTest {
    /**
     * A new server is built in each setUp, so each test starts with no orders and no rest switches
     * filed.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes();
        server.start();
        StartLauncher.pointHosts(server);
        NetworkServiceProvider.get().init(RuntimeEnvironment.getApplication());
        // Clearing the cache keeps responses from an earlier test out of this one.
        NetworkServiceSingleton.getInstance().clearCache();
    }

    /** The top bar's chat set-up notes in "taxipreference" whether the chat's extra message went. */
    @After
    public void tearDown() {
        DriverRestController.getInstance().stopPolling();
        PushManager.getInstance().updateGrabState(false, "test");
        OrderManager.getInstance().clearType(OrderType.TYPE_ON_GOING);
        PreferenceStore.getInstance("taxipreference").remove("chat_extra_message");
        server.stop();
        NetworkServiceSingleton.getInstance().clearCache();
    }

    /**
     * Opens the screen the way the app does. start queues an intent on a plain activity, and that
     * same intent is then used to build and set up BillDetailActivity, so the screen gets exactly
     * the extras start put in.
     */
    private static BillDetailActivity open(String orderId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BillDetailActivity.start(from, orderId);
        return Robolectric.buildActivity(BillDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Waits up to 200 rounds of 25 ms, about 5 seconds, idling the main looper each round so
     * results posted back from the network reach the views. On a timeout it returns quietly, which
     * leaves the next assertion to fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The rest switches the server has filed, oldest first. */
    private List<String> restSwitches() throws java.io.IOException {
        List<String> filed = new java.util.ArrayList<>();
        // desk reads the server's record at that route as a JSON array, and each item is read as
        // one string status.
        server.desk("v1/driver/restStatuses", null).getAsJsonArray().forEach(status -> filed.add(status.getAsString()));
        return filed;
    }

    /** A passenger's order from the desk, taken, driven and billed 17.5 by the app's calls. */
    private void billed(String orderId) throws Exception {
        // The order must exist on the server before the screen fetches it. The fee 17.5 is later
        // shown formatted as 17.50.
        DeskOrders.taken(server, orderId, "Airport", "Station");
        DeskOrders.billed(orderId, "17.5", 40.07, 116.59);
    }

    @Test
    public void aFailedFetchShowsTheErrorAndATapFetchesAgain() throws Exception {
        // The server holds no order b-2 yet: the fetch fails.
        BillDetailActivity activity = open("b-2");
        // The loading layout's state area holds the content, the progress and the error, in that order.
        ViewGroup states = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Index 2 is the error view, following the order described above; its becoming visible
        // signals that the fetch failed.
        TextView error = (TextView) states.getChildAt(2);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.net_request_failed), error.getText().toString());
        // The content stays hidden while the error shows.
        assertEquals(View.GONE, states.getChildAt(0).getVisibility());

        // The order is put on the server only after the failure, so the refetch triggered by the
        // tap is the one that succeeds.
        billed("b-2");
        error.performClick();
        TextView fees = activity.findViewById(R.id.tv_total_fees);
        // The fees start empty, so any text means the second fetch filled them.
        await(() -> fees.getText().length() > 0);
        assertEquals(View.VISIBLE, states.getChildAt(0).getVisibility());
        // The content is shown again, and 17.5 appears with two decimals.
        assertEquals("17.50", fees.getText().toString());
    }

    @Test
    public void theBillIsFetchedAndContinuingWorkEndsRestAndOpensTheMainPage() throws Exception {
        billed("b-1");
        // A going order with status PAYED is created locally, so the continue-work click has an
        // order to remove.
        OrderManager.getInstance().createOrder("b-1", OrderStatus.PAYED, null, OrderType.TYPE_ON_GOING);
        BillDetailActivity activity = open("b-1");
        TextView fees = activity.findViewById(R.id.tv_total_fees);
        await(() -> fees.getText().length() > 0);
        assertEquals("17.50", fees.getText().toString());

        activity.findViewById(R.id.btn_continue_work).performClick();
        // The rest switch reaches the server asynchronously, so this polls for it up to 200 times
        // at 25 ms intervals.
        for (int i = 0; i < 200 && !restSwitches().contains("2"); i++) {
            Thread.sleep(25);
        }
        // The filed list is the failure message, so a timeout shows what was filed instead.
        assertTrue(restSwitches().toString(), restSwitches().contains("2"));
        assertTrue(activity.isFinishing());
        // The order created above must be gone from the going orders after continuing.
        assertNull(GoingOrderManager.getInstance().getOrder("b-1"));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertNotNull(main);
        // Only the components are compared: the started intent must target the same class as the
        // intent from the main-activity router.
        assertEquals(ServiceLocator.getDefaultService(IMainActivityRouter.class).getMainIntent(activity).getComponent(),
                main.getComponent());
    }
}
