package com.meituan.qcs.r.andorid.order.datasource.pushhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.meituan.qcs.r.andorid.order.datasource.OrderNoticeDispatcher;
import com.meituan.qcs.r.andorid.order.datasource.bean.DepartureChange;
import com.meituan.qcs.r.andorid.order.datasource.bean.DestinationChange;
import com.meituan.qcs.r.andorid.order.datasource.bean.DestinationLocation;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelNotice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The order pushes that PushInitializer subscribes by type ("CancelOrder", "ChangeDestination",
 * "changeDeparture"): each handler gets the payload as the push channel parses it and hands it on.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPushHandlersTest {

    private final Gson gson = new Gson();
    private final List<String> heard = new ArrayList<>();
    private final OrderNoticeDispatcher.OrderCancelListener cancelListener =
            (orderId, notice) -> heard.add("cancel " + orderId + " " + notice.orderStatus);
    private final OrderNoticeDispatcher.DestinationListener destinationListener =
            (orderId, location) -> heard.add("destination " + orderId + " " + location.navigationAddress
                    + " " + location.navigationLatitude + "," + location.navigationLongitude);
    private Subscription subscription;

    @Before
    public void setUp() {
        // What MApplication does first; the order center keeps its state in the app's preferences.
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        OrderNoticeDispatcher.getInstance().removeCancelListener(cancelListener, OrderType.TYPE_ON_GOING);
        OrderNoticeDispatcher.getInstance().removeDestinationListener(destinationListener);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Test
    public void cancelPushReachesTheOrderCenterAndDropsNoticesWithoutAnOrder() {
        OrderNoticeDispatcher.getInstance().addCancelListener(cancelListener, OrderType.TYPE_ON_GOING);
        CancelOrderPushHandler handler = new CancelOrderPushHandler();

        handler.handle(gson.fromJson("{\"orderId\":\"o-17\",\"orderStatus\":7}", OrderCancelNotice.class));
        handler.handle(gson.fromJson("{\"orderStatus\":7}", OrderCancelNotice.class));
        handler.handle(null);

        assertEquals(1, heard.size());
        assertEquals("cancel o-17 7", heard.get(0));
    }

    @Test
    public void destinationPushCarriesTheNewPointAndNeedsCoordinates() {
        OrderNoticeDispatcher.getInstance().addDestinationListener(destinationListener);
        ChangeDestinationHandler handler = new ChangeDestinationHandler();

        handler.handle(gson.fromJson("{\"orderId\":\"o-5\",\"address\":\"North Gate\","
                + "\"point\":{\"latitude\":39.9,\"longitude\":116.4}}", DestinationChange.class));
        handler.handle(gson.fromJson("{\"orderId\":\"o-5\",\"address\":\"No point\"}", DestinationChange.class));

        assertEquals(1, heard.size());
        assertEquals("destination o-5 North Gate 39.9,116.4", heard.get(0));
    }

    @Test
    public void departurePushIsPublishedToTheFlutterOrderCenter() {
        List<DepartureChange> changes = new ArrayList<>();
        subscription = ChangeDepartureHandler.getDepartureChanges().subscribe(changes::add);

        new ChangeDepartureHandler().handle(gson.fromJson("{\"orderId\":\"o-9\",\"address\":\"East Road\"}",
                DepartureChange.class));

        assertEquals(1, changes.size());
        assertEquals("o-9", changes.get(0).orderId);
        assertTrue(changes.get(0).address.contains("East"));
    }
}
