/*
 * Hands two CommonPushMessage objects straight to MessagePushHandler.onMessage and watches its
 * subject. The message with a PushEvent in extra.message.data must be emitted, and the empty
 * message with no extra must not. The subscription is taken before the two calls and dropped after
 * them, so only these calls are counted.
 */
package com.meituan.taxi.android.push.handlers.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.commonpush.model.Extra;
import com.meituan.qcs.commonpush.model.ExtraMsgContent;
import com.meituan.qcs.r.module.homepage.module.PushEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class MessagePushHandlerTest {

    @Test
    public void aWorkMessageHandedOverWholeReachesTheSubjectAndOneWithoutDataDoesNot() {
        List<PushEvent> received = new ArrayList<>();
        Subscription subscription = MessagePushHandler.getInstance().subject.subscribe(received::add);
        CommonPushMessage<PushEvent> message = new CommonPushMessage<>();
        message.extra = new Extra<>();
        message.extra.message = new ExtraMsgContent<>();
        // The whole extra, message and data chain is built, because the payload is reached through
        // it.
        message.extra.message.data = new PushEvent();

        MessagePushHandler.getInstance().onMessage(message);
        // A message whose extra is null must be dropped without throwing and without an emission.
        MessagePushHandler.getInstance().onMessage(new CommonPushMessage<>());
        subscription.unsubscribe();

        assertEquals(1, received.size());
        // Same instance: the subject emits the payload object itself.
        assertSame(message.extra.message.data, received.get(0));
    }
}
