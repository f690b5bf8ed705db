/*
 * Registers a NewOrderHandler with CommonPush for command 1, sends two pushes through PushManager,
 * and watches NewOrderPusher's order stream. An AcceptableOrder with an orderId must be emitted,
 * and one without an id must not. The subscription is open only around the two sends, and no wait
 * comes before the assertions, so delivery is expected to be synchronous.
 */
package com.meituan.taxi.android.push.handlers.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.meituan.qcs.commonpush.CommonPush;
import com.meituan.qcs.commonpush.PushManager;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.commonpush.model.Extra;
import com.meituan.qcs.commonpush.model.ExtraMsgContent;
import com.meituan.qcs.r.android.push.neworder.NewOrderPusher;
import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class NewOrderHandlerTest {

    /**
     * Builds a push whose extra.message has dataType 1, the command the handler is registered
     * under, carrying the given order.
     */
    private static CommonPushMessage<AcceptableOrder> push(AcceptableOrder order) {
        CommonPushMessage<AcceptableOrder> message = new CommonPushMessage<>();
        message.extra = new Extra<>();
        message.extra.message = new ExtraMsgContent<>();
        message.extra.message.dataType = 1;
        message.extra.message.data = order;
        return message;
    }

    @Test
    public void aPushedOrderReachesTheOrderStreamAndOneWithoutIdDoesNot() {
        // registered as the legacy start registers it: command 1, read as AcceptableOrder
        CommonPush.getInstance().registerHandler(1, new NewOrderHandler(), AcceptableOrder.class);
        List<AcceptableOrder> received = new ArrayList<>();
        // Subscribed before sending, so both pushes are observed.
        Subscription subscription = NewOrderPusher.orderStream().subscribe(received::add);
        AcceptableOrder order = new AcceptableOrder();
        order.orderId = "1001";

        PushManager.getInstance().updateMessage(1, push(order));
        // An order with no orderId must be filtered out before the stream.
        PushManager.getInstance().updateMessage(1, push(new AcceptableOrder()));
        subscription.unsubscribe();

        assertEquals(1, received.size());
        // Same instance: the stream emits the pushed order itself.
        assertSame(order, received.get(0));
    }
}
