/*
 * Tests AssignOrderRouter and AssignOrderActivity without a server. order() builds an
 * AcceptableOrder with fixed locations, distances and four labels. The router opens the page from
 * the application context; the test takes the intent from the application's shadow and builds the
 * activity from it. The tests cover the fields shown, closing after the countdown, not assigning
 * an order OrderManager already holds as going, closing at once without an order, and starting the
 * trip page exactly once after returning during the countdown. clearOrders empties the going-order
 * type after each test so orders created here do not leak into other tests.
 */
package com.meituan.qcs.r.neworder.assign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.neworder.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AssignOrderActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Magnet.init(app, e -> { });
    }

    @After
    public void clearOrders() {
        // OrderManager is a singleton, so the going order created in
        // theGoingOrderIsNotAssignedASecondTime would otherwise stay for later tests.
        OrderManager.getInstance().clearType(OrderType.TYPE_ON_GOING);
    }

    private static AcceptableOrder order(String orderId) {
        AcceptableOrder order = new AcceptableOrder();
        order.orderId = orderId;
        order.accessKey = "key-" + orderId;
        order.startLocation = "望京SOHO";
        order.endLocation = "国贸三期";
        // These values are checked as "800米" and "12.3公里": 12345 m is 12.345 km, shown with one
        // decimal as 12.3.
        order.pickupDistance = 800;
        order.tripDistance = 12345;
        order.eta = "300";
        // Four labels against a page that shows at most three, so the cap can be observed.
        order.labels = Arrays.asList("预约", "机场", "拼车", "长途");
        return order;
    }

    @Test
    public void anAssignedOrderIsShownAndThePageClosesAfterTheCountdown() {
        new AssignOrderRouter().openAssignOrder(app, order("a-1"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AssignOrderActivity.class.getName(), started.getComponent().getClassName());

        AssignOrderActivity activity = Robolectric.buildActivity(AssignOrderActivity.class, started).setup().get();

        assertEquals("望京SOHO", ((TextView) activity.findViewById(R.id.tv_start_location)).getText().toString());
        assertEquals("国贸三期", ((TextView) activity.findViewById(R.id.tv_end_location)).getText().toString());
        // Metres below a kilometre, kilometres with one decimal above.
        assertEquals("距您800米，全程12.3公里",
                ((TextView) activity.findViewById(R.id.tv_assign_order_distance)).getText().toString());
        // No more than three labels.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.order_label_container)).getChildCount());
        // Advances the main looper's clock by 3.5 seconds so the countdown the test expects has
        // run out.
        ShadowLooper.idleMainLooper(3500, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertTrue(activity.isFinishing());
    }

    @Test
    public void theGoingOrderIsNotAssignedASecondTime() {
        // Marks "a-2" as already going, in PIKING status, before the router is asked to assign it.
        OrderManager.getInstance().createOrder("a-2", OrderStatus.PIKING, null, OrderType.TYPE_ON_GOING);

        new AssignOrderRouter().openAssignOrder(app, order("a-2"));

        // A null intent means the router started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutAnOrderThePageClosesAtOnce() {
        // This intent carries no order extra.
        Intent intent = new Intent(app, AssignOrderActivity.class);
        AssignOrderActivity activity = Robolectric.buildActivity(AssignOrderActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returningToThePageDuringTheCountdownOpensTheTripPageOnce() {
        new AssignOrderRouter().openAssignOrder(app, order("a-3"));
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<AssignOrderActivity> page = Robolectric.buildActivity(AssignOrderActivity.class, started).setup();
        // The driver leaves the page and comes back before the countdown ends.
        page.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper(3500, java.util.concurrent.TimeUnit.MILLISECONDS);

        // The first intent must exist and the second must not, which shows exactly one start after
        // the countdown.
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
