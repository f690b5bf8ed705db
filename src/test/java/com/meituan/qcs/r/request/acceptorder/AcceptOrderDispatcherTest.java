/*
 * Calls AcceptOrderDispatcher's queue callbacks directly with a hand-built DispatchEvent whose
 * payload varies, and reads the started activities from the Robolectric application. onRemove with
 * an order and onFinish with a string start nothing. onFinish with an AcceptableOrder starts
 * GrabOrderActivity.
 */
package com.meituan.qcs.r.request.acceptorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
import com.meituan.qcs.r.neworder.grab.GrabOrderActivity;
import com.meituan.qcs.request.dispatchqueue.DispatchEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AcceptOrderDispatcherTest {

    /**
     * The event always reports "order-7", priority 1 and acceptable, whatever the payload, so only
     * the payload and the callback used differ between calls.
     */
    private static DispatchEvent event(Object payload) {
        return new DispatchEvent() {
            @Override
            public String getOrderId() {
                return "order-7";
            }

            @Override
            public int getPriority() {
                return 1;
            }

            @Override
            public boolean canAccept() {
                return true;
            }

            @Override
            public boolean isAcceptable() {
                return true;
            }

            @Override
            public Object getPayload() {
                return payload;
            }
        };
    }

    /** An order that the queue hands out opens its grab screen; a dropped one or another payload opens none. */
    @Test
    public void anOrderHandedOutOpensItsGrabScreen() {
        Application app = RuntimeEnvironment.getApplication();
        AcceptOrderDispatcher dispatcher = new AcceptOrderDispatcher(app);
        AcceptableOrder order = new AcceptableOrder();
        // an id that no other test makes the going order or rejects
        order.orderId = "dispatched-order-1";

        dispatcher.onRemove(event(order));
        dispatcher.onFinish(event("not an order"));
        // Neither the removed order nor the non-order payload started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Only a finished event whose payload is an AcceptableOrder opens the grab screen.
        dispatcher.onFinish(event(order));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GrabOrderActivity.class.getName(), started.getComponent().getClassName());
    }
}
