/*
 * Registers a CancelOrderHandler with CommonPush for command 3, with its orderSourceConfig
 * returning true, and sends pushes through PushManager. A notice with an order id must reach the
 * cancel-notice stream of CancelOrderPushHandler, and a notice without one must not. Nothing waits
 * between the sends and the assertions, so delivery is expected to be synchronous.
 */
package com.meituan.taxi.android.push.handlers.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.meituan.qcs.commonpush.CommonPush;
import com.meituan.qcs.commonpush.PushManager;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.commonpush.model.Extra;
import com.meituan.qcs.commonpush.model.ExtraMsgContent;
import com.meituan.qcs.r.andorid.order.datasource.pushhandler.CancelOrderPushHandler;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelNotice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class CancelOrderHandlerTest {

    /**
     * Builds a push whose extra.message has dataType 3, the command the handler is registered
     * under, carrying the given notice.
     */
    private static CommonPushMessage<OrderCancelNotice> push(OrderCancelNotice notice) {
        CommonPushMessage<OrderCancelNotice> message = new CommonPushMessage<>();
        message.extra = new Extra<>();
        message.extra.message = new ExtraMsgContent<>();
        message.extra.message.dataType = 3;
        message.extra.message.data = notice;
        return message;
    }

    @Test
    public void aPushedNoticeReachesTheCancelStreamWhenTheDartCenterIsOn() {
        // registered as the legacy start registers it: command 3, read as OrderCancelNotice
        CancelOrderHandler handler = new CancelOrderHandler();
        // The config is made to answer true, the condition under which the test expects notices to
        // be forwarded; the false case is not covered here.
        handler.orderSourceConfig = () -> true;
        CommonPush.getInstance().registerHandler(3, handler, OrderCancelNotice.class);
        List<OrderCancelNotice> received = new ArrayList<>();
        // Subscribed before sending, so both pushes are observed.
        Subscription subscription = CancelOrderPushHandler.getCancelNotices().subscribe(received::add);
        OrderCancelNotice notice = new OrderCancelNotice();
        notice.orderId = "2002";
        notice.orderStatus = 5;

        PushManager.getInstance().updateMessage(1, push(notice));
        // A notice with no orderId must not reach the stream.
        PushManager.getInstance().updateMessage(1, push(new OrderCancelNotice()));
        subscription.unsubscribe();

        assertEquals(1, received.size());
        // Same instance: the stream passes on the pushed notice itself.
        assertSame(notice, received.get(0));
    }
}
