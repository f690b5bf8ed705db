/*
 * Drives the grab-order screen under Robolectric, with the app context, Magnet and the network
 * layer initialised before each test. The first test opens the screen through GrabOrderRouter and
 * builds the activity from the started intent. It checks the addresses, the reward views and the
 * title text as the main looper's clock is advanced, then rejects the order and routes the same
 * order id again. The second test builds the screen straight from an intent carrying the order
 * under "extra_new_order". It advances the clock past the presenter's prepare and accept windows,
 * then by the fail delay, until the activity finishes.
 */
package com.meituan.qcs.r.neworder.grab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.r.android.network.NetworkInitor;
import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.neworder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GrabOrderActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Magnet.init(app, e -> { });
        // The full start's network step (the basic start under Robolectric leaves it out).
        NetworkInitor.init(app);
    }

    /**
     * Builds a filled-in order whose dispatch id is derived from its id, so "g-1" gives "d-g-1";
     * both tests use distinct ids so one test's reject does not block the other.
     */
    private static AcceptableOrder order(String orderId) {
        AcceptableOrder order = new AcceptableOrder();
        order.orderId = orderId;
        order.dispatchId = "d-" + orderId;
        order.startAddress = "望京SOHO";
        order.endAddress = "国贸三期";
        order.startLatitude = 39.99;
        order.startLongitude = 116.48;
        order.endLatitude = 39.91;
        order.endLongitude = 116.46;
        order.distance = 800;
        order.totalDistance = 12345;
        order.labels = Arrays.asList("预约", "机场", "拼车", "长途");
        return order;
    }

    @Test
    public void aGrabOrderIsShownCountsDownAndARejectClosesItForGood() {
        new GrabOrderRouter().openGrabOrder(app, order("g-1"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GrabOrderActivity.class.getName(), started.getComponent().getClassName());

        GrabOrderActivity activity = Robolectric.buildActivity(GrabOrderActivity.class, started).setup().get();

        assertEquals("望京SOHO", text(activity, R.id.tv_start_location));
        assertEquals("国贸三期", text(activity, R.id.tv_end_location));
        // The order carries four labels, yet the reward layout is expected to hold three children.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.layout_reward)).getChildCount());
        // The wait before the grab window, then the window's countdown.
        ShadowLooper.idleMainLooper();
        // With no duration, idleMainLooper runs only the tasks already due, so the title still
        // shows the wait before the grab window opens.
        assertEquals("2秒后可抢单", text(activity, R.id.tv_accept_order_title));
        // Advancing the clock two seconds ends that wait, and the title then shows the accept
        // countdown at 15.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("抢单 15", text(activity, R.id.tv_accept_order_title));

        activity.findViewById(R.id.btn_reject_order).performClick();
        assertTrue(activity.isFinishing());

        // A rejected order does not open the screen again.
        new GrabOrderRouter().openGrabOrder(app, order("g-1"));
        // getNextStartedActivity removes each intent it returns and the first one was already
        // taken, so null here means the second openGrabOrder started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anOrderNotGrabbedInTimeExpiresAndTheScreenCloses() {
        Intent intent = new Intent(app, GrabOrderActivity.class).putExtra("extra_new_order", order("g-2"));
        GrabOrderActivity activity = Robolectric.buildActivity(GrabOrderActivity.class, intent).setup().get();

        // The extra second moves the clock past the end of the accept window, so the order has
        // reached its expired state.
        ShadowLooper.idleMainLooper(GrabOrderPresenterImpl.PREPARE_SECONDS + GrabOrderPresenterImpl.ACCEPT_SECONDS + 1, TimeUnit.SECONDS);
        assertEquals("订单已过期", text(activity, R.id.tv_accept_order_title));
        // A further FAIL_SECONDS lets the expired message's delay run out, after which the screen
        // is finishing.
        ShadowLooper.idleMainLooper(GrabOrderPresenterImpl.FAIL_SECONDS, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads a view's text; the id must belong to a TextView or the cast throws.
     */
    private static String text(GrabOrderActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
