/*
 * Registers cancel listeners on the shared OrderNoticeDispatcher, one for the on-going type and
 * one with a null type, and feeds flat name-and-orderId messages to the two NotifyHandler kinds.
 * Each listener only appends the order id it is given, so its list shows which messages reached
 * it. The after-hook removes both listeners with the same types they were added with, because the
 * dispatcher is a singleton that outlives the test.
 */
package com.meituan.qcs.r.plugins.dispatch.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.qcs.r.andorid.order.datasource.OrderNoticeDispatcher;
import com.meituan.qcs.r.module.order.going.OrderType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Dart order centre's cancel notifications reach the native listeners of the matching order:
 * the current order's cancel the on-going listeners, a linked order's cancel the pre-order ones.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCancelNotifyTest {

    private final List<String> onGoing = new ArrayList<>();
    private final List<String> preOrders = new ArrayList<>();
    /**
     * Kept as fields so removeListeners passes the very instances that were added.
     */
    private final OrderNoticeDispatcher.OrderCancelListener onGoingListener = (orderId, notice) -> onGoing.add(orderId);
    private final OrderNoticeDispatcher.OrderCancelListener preOrderListener = (orderId, notice) -> preOrders.add(orderId);

    @After
    public void removeListeners() {
        OrderNoticeDispatcher.getInstance().removeCancelListener(onGoingListener, OrderType.TYPE_ON_GOING);
        OrderNoticeDispatcher.getInstance().removeCancelListener(preOrderListener, null);
    }

    @Test
    public void eachCancelNotificationReachesTheListenersOfItsOrder() {
        OrderNoticeDispatcher.getInstance().addCancelListener(onGoingListener, OrderType.TYPE_ON_GOING);
        OrderNoticeDispatcher.getInstance().addCancelListener(preOrderListener, null);
        NotifyHandler current = new CurrentOrderCancelNotify();
        NotifyHandler linked = new PreOrderCancelNotify();

        assertTrue(current.handle(message("QCSCurrentOrderHasBeenCancelledNotification", "o-1")));
        assertTrue(linked.handle(message("QCSOrderCenterCancelLinkedOrderNotification", "o-2")));

        // Each id reached only its own listener: "o-1" the on-going one and "o-2" the null-typed
        // one.
        assertEquals(List.of("o-1"), onGoing);
        assertEquals(List.of("o-2"), preOrders);
    }

    @Test
    public void anotherNotificationIsLeftToTheNextHandler() {
        OrderNoticeDispatcher.getInstance().addCancelListener(onGoingListener, OrderType.TYPE_ON_GOING);

        // A different name, and a map with no name at all, both make handle return false, and the
        // listener receives nothing.
        assertFalse(new CurrentOrderCancelNotify().handle(message("QCSNewOrderShowNotification", "o-3")));
        assertFalse(new CurrentOrderCancelNotify().handle(new HashMap<>()));

        assertTrue(onGoing.isEmpty());
    }

    /**
     * These messages are flat, with name and orderId side by side, unlike the nested params of the
     * order-change message.
     */
    private static Map<String, Object> message(String name, String orderId) {
        Map<String, Object> message = new HashMap<>();
        message.put("name", name);
        message.put("orderId", orderId);
        return message;
    }
}
