/*
 * Feeds FlutterOrderNotify.handle the nested message that orderChange builds and reads the result
 * back from OrderManager's on-going and pre slots. The after-hook clears both slots so an order
 * set by one test does not show in another. A parsed trip fills both slots, while JSON that cannot
 * be parsed, or an empty object, is still reported as handled.
 */
package com.meituan.qcs.r.plugins.dispatch.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.toolkit.AppContext;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Dart order centre's order change reaches the native going orders: a created trip becomes the
 * on-going order and its next order the pre order; an order that can't be read changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterOrderNotifyTest {

    @Before
    public void startUp() {
        // What the application's start-up sets before any order arrives.
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void clearOrders() {
        OrderManager.getInstance().clearType(OrderType.TYPE_ON_GOING);
        OrderManager.getInstance().clearType(OrderType.TYPE_PRE);
    }

    @Test
    public void aTripCreatedInDartBecomesTheGoingOrderWithItsNextOrder() {
        // The trip's status 3 is expected to read back as OrderStatus.PIKING's value, and its
        // nested next order "o-10" becomes the pre order.
        String orderInfo = "{\"orderId\":\"o-9\",\"orderStatus\":3,"
                + "\"nextOrder\":{\"orderId\":\"o-10\",\"orderStatus\":2}}";

        assertTrue(new FlutterOrderNotify().handle(orderChange(orderInfo, 0)));

        assertEquals("o-9", OrderManager.getInstance().getOrderIdOf(OrderType.TYPE_ON_GOING));
        assertEquals(OrderStatus.PIKING.getValue(), OrderManager.getInstance().getStatusOf(OrderType.TYPE_ON_GOING));
        assertEquals("o-10", OrderManager.getInstance().getOrderIdOf(OrderType.TYPE_PRE));
    }

    @Test
    public void anUnreadableOrderIsTakenButChangesNothing() {
        // The on-going id is read before the bad inputs, so the check holds whatever state was
        // there.
        String before = OrderManager.getInstance().getOrderIdOf(OrderType.TYPE_ON_GOING);
        assertTrue(new FlutterOrderNotify().handle(orderChange("{not json", 0)));
        assertTrue(new FlutterOrderNotify().handle(orderChange("{}", 0)));

        assertEquals(before, OrderManager.getInstance().getOrderIdOf(OrderType.TYPE_ON_GOING));
    }

    /**
     * Builds three levels: the outer "orderCenterNotify" name, an inner "orderChangeNotify" name,
     * and a payload holding orderInfo as a JSON string rather than a map, plus lifeCycleType,
     * which both tests pass as 0.
     */
    private static Map<String, Object> orderChange(String orderInfo, int lifeCycleType) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("orderInfo", orderInfo);
        payload.put("lifeCycleType", lifeCycleType);
        Map<String, Object> params = new HashMap<>();
        params.put("name", "orderChangeNotify");
        params.put("params", payload);
        Map<String, Object> message = new HashMap<>();
        message.put("name", "orderCenterNotify");
        message.put("params", params);
        return message;
    }
}
