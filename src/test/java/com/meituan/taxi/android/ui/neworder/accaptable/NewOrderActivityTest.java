/*
 * Robolectric tests of the new-order card. push posts an order to the StandInServer's order/new
 * desk, which offers it to the app as a push. Draining the main looper then lets the app start
 * NewOrderActivity from the application context, and openPushed builds the card from that intent.
 * The card's lock and countdown run on the main looper's clock, so seconds advances that clock one
 * second per step. tearDown walks the card through pause, stop and destroy. It also clears the
 * grab state, the serving flag and the on-going orders that an accept leaves behind.
 */
package com.meituan.taxi.android.ui.neworder.accaptable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.qcs.fingerprint.FingerprintManager;
import com.meituan.qcs.r.android.fingerprint.FingerprintConfig;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.order.going.GoingOrderManager;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.account.AccountManager;
import com.meituan.taxi.android.push.core.manager.PushManager;
import com.meituan.taxi.android.ui.onroad.OnRoadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NewOrderActivityTest {
    private StandInServer server;
    private ActivityController<NewOrderActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes();
        server.start();
        FingerprintConfig fingerprint = new FingerprintConfig();
        fingerprint.init(RuntimeEnvironment.getApplication());
        FingerprintManager.getInstance().init(RuntimeEnvironment.getApplication(), fingerprint);
        StartLauncher.pointHosts(server);
        NetworkServiceProvider.get().init(RuntimeEnvironment.getApplication());
        NetworkServiceSingleton.getInstance().clearCache();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The lifecycle is lowered step by step from resumed, rather than destroyed directly,
            // so the card gets its normal pause and stop callbacks.
            controller.pause().stop().destroy();
        }
        // An accept leaves the driver serving with an on-going order, so these resets keep later
        // tests from starting mid-trip.
        PushManager.getInstance().updateGrabState(false, "test");
        AccountManager.getInstance().setServing(false);
        OrderManager.getInstance().clearType(OrderType.TYPE_ON_GOING);
        server.stop();
        NetworkServiceSingleton.getInstance().clearCache();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 rounds of 25 ms, about five seconds, and drains the main looper between
        // checks.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Lets the countdown run, one second at a time. */
    private static void seconds(int count) {
        for (int i = 0; i < count; i++) {
            // Each step advances the looper's clock by one second and runs whatever fell due. A
            // once-a-second tick therefore sees every step, and seconds(10) is ten ticks.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** A passenger's new order, sent through the server's desk, which offers it to the driver by a push. */
    private void push(String orderId) throws Exception {
        // The distance 1500 shows as 1.5 km on the card. The timeOut of 10000 matches the ten
        // seconds after which the expiry test sees the card expired.
        server.desk("order/new", "{\"orderId\":\"" + orderId + "\",\"departure\":\"North Gate\",\"destination\":\"Airport\","
                + "\"distance\":1500,\"srcyLatitude\":39.90,\"srcxLongitude\":116.40,\"destyLatitude\":40.07,"
                + "\"destxLongitude\":116.59,\"passengerTip\":\"5\",\"timeOut\":10000}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NewOrderActivity openPushed() {
        Application app = RuntimeEnvironment.getApplication();
        // The push starts the card from the application context, so its intent is read from the
        // application's shadow, not from an activity's.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NewOrderActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(NewOrderActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void aPushedOrderShowsItsCardAndAcceptingItOpensTheTrip() throws Exception {
        push("o-7");
        NewOrderActivity activity = openPushed();
        assertEquals("1.5 km away", ((TextView) activity.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("North Gate", ((TextView) activity.findViewById(R.id.tv_start_location)).getText().toString());
        assertEquals("Airport", ((TextView) activity.findViewById(R.id.tv_end_location)).getText().toString());
        Button accept = activity.findViewById(R.id.btn_accept_order);
        // The first seconds are locked, then the button counts the time left to accept.
        assertFalse(accept.isEnabled());
        // The accept button is disabled until the lock ends. Once LOCK_SECONDS have passed, it is
        // enabled and shows 7 seconds left.
        seconds(OrderAcceptPresenterImpl.LOCK_SECONDS);
        assertTrue(accept.isEnabled());
        assertEquals(activity.getString(R.string.order_accept_count_down, 7), accept.getText().toString());

        accept.performClick();
        await(() -> activity.isFinishing());
        // The order's state is read straight from the server's desk, which confirms that the
        // accept reached the server and not only the app.
        assertEquals(3, server.desk("order/state?orderId=o-7", null).getAsJsonObject().get("orderStatus").getAsInt());
        assertTrue(activity.isFinishing());
        assertTrue(AccountManager.getInstance().isServing());
        assertEquals("o-7", GoingOrderManager.getInstance().getOrderId());
        // The trip screen is started from the application context, with the order id under
        // OnRoadActivity.EXTRA_ID.
        Intent trip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OnRoadActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals("o-7", trip.getStringExtra(OnRoadActivity.EXTRA_ID));
    }

    @Test
    public void aRefusedAcceptShowsTheServersMessageAndClosesTheCard() throws Exception {
        push("o-8");
        NewOrderActivity activity = openPushed();
        // The passenger cancels while the card is up: the server refuses the accept.
        server.desk("order/passengerCancel", "{\"orderId\":\"o-8\"}");
        // The accept is made only after the lock, since the button stays disabled until then.
        seconds(OrderAcceptPresenterImpl.LOCK_SECONDS);
        ((Button) activity.findViewById(R.id.btn_accept_order)).performClick();
        await(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
        // The toast text is the server's refusal message, and no trip screen is started after it.
        assertEquals("This order is no longer offered", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anOrderLeftAloneExpiresAndTheNextWaitingOrderOpens() throws Exception {
        push("o-9");
        NewOrderActivity activity = openPushed();
        // A second order waits while the first card is up.
        push("o-10");
        // The second order opens no card while the first is up; it waits.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // After ten seconds the card shows the expiry text in the distance field while it is still
        // open. One second later it finishes, and the card for the waiting order o-10 is started.
        seconds(10);
        assertEquals(activity.getString(R.string.order_accept_expired),
                ((TextView) activity.findViewById(R.id.tv_distance)).getText().toString());
        seconds(1);
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewOrderActivity.class.getName(), next.getComponent().getClassName());
    }
    @Test
    public void slidingTheCardDownPastHalfClosesIt() throws Exception {
        push("o-11");
        NewOrderActivity activity = openPushed();
        // The drag starts at the centre of the down-arrow strip and is sent to the card's slide
        // layout.
        View root = activity.findViewById(R.id.sdl_cancel_order);
        View strip = activity.findViewById(R.id.fl_down_arrow_wrapper);
        int[] at = new int[2];
        strip.getLocationOnScreen(at);
        float x = at[0] + strip.getWidth() / 2f;
        float y = at[1] + strip.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves of 7% of the layout's height each bring the touch down 70%. The release at
            // 0.7 is well past the halfway point.
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x,
                    y + root.getHeight() * 0.07f * step, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x,
                y + root.getHeight() * 0.7f, 0));
        // The release settles the card out frame by frame, as the window draws.
        View window = activity.getWindow().getDecorView();
        // Each round advances the clock by 16 ms and draws the whole window into this bitmap, so
        // the settle that advances as the window draws keeps moving. The 100 rounds give it about
        // 1.6 seconds.
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            window.draw(new Canvas(frame));
        }
        assertTrue(activity.isFinishing());
    }
}
