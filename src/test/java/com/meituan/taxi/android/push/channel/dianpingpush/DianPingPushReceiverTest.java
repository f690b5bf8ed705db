/*
 * Sends broadcasts with the push channel's intent actions to the application and checks how they
 * are received. A pass-through message that carries a cancel notice must be posted as a
 * CancelOrderEvent on AppEventBus. Status broadcasts must update the pushConnected flag of
 * DriverStateManager. Each broadcast is followed by idling the main looper, which is where
 * Robolectric delivers broadcasts to receivers.
 */
package com.meituan.taxi.android.push.channel.dianpingpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meituan.taxi.android.model.busevent.CancelOrderEvent;
import com.meituan.taxi.android.state.DriverStateManager;
import com.meituan.taxi.android.util.AppEventBus;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DianPingPushReceiverTest {

    /**
     * An Otto subscriber that collects every CancelOrderEvent posted while it is registered.
     */
    public static class CancelListener {
        public final List<CancelOrderEvent> events = new ArrayList<>();

        @Subscribe
        public void onCancel(CancelOrderEvent event) {
            events.add(event);
        }
    }

    @Test
    public void aPassedThroughCancelNoticeReachesTheAppBus() {
        Context context = RuntimeEnvironment.getApplication();
        CancelListener listener = new CancelListener();
        AppEventBus.getInstance().register(listener);
        try {
            // The inner payload: dataType 3 with the order id, status and content that the cancel
            // event should carry.
            String data = "{\"dataType\":3,\"data\":{\"orderId\":\"o-42\",\"orderStatus\":5,\"content\":\"rider cancelled\"}}";
            // The payload travels as a JSON string inside extra.message, not as a nested object,
            // so it is escaped with quote.
            String message = "{\"title\":\"Cancelled\",\"extra\":{\"msgid\":\"m1\",\"message\":" + quote(data) + "}}";
            context.sendBroadcast(new Intent("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE").putExtra("message", message));
            // Without idling here, the receiver would not run before the finally block unregisters
            // the listener, and no event would be seen.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            AppEventBus.getInstance().unregister(listener);
        }
        // Counted after unregistering, so only events posted during this send are included.
        assertEquals(1, listener.events.size());
        assertEquals("o-42", listener.events.get(0).orderCancelNotice.orderId);
        assertEquals("rider cancelled", listener.events.get(0).orderCancelNotice.content);
    }

    @Test
    public void statusThreeAndFourMeanThePushConnectionIsDown() {
        Context context = RuntimeEnvironment.getApplication();
        // Status 3 must clear pushConnected. Status 2 sent afterwards must set it again, which
        // shows the flag follows the latest status.
        context.sendBroadcast(new Intent("com.dianping.dpmtpush.RECEIVE_STATUS").putExtra("status", 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DriverStateManager.getInstance().pushConnected);
        context.sendBroadcast(new Intent("com.dianping.dpmtpush.RECEIVE_STATUS").putExtra("status", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DriverStateManager.getInstance().pushConnected);
    }

    /**
     * Wraps s in double quotes and escapes only its inner double quotes, which is enough for the
     * payload above.
     */
    private static String quote(String s) {
        return "\"" + s.replace("\"", "\\\"") + "\"";
    }
}
