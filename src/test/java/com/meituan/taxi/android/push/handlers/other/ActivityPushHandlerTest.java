/*
 * Registers the ActivityPushHandler singleton with CommonPush for command 5 and sends two pushes
 * through PushManager. The push whose dataType is 5 must reach the handler's subject, and the one
 * with dataType 6 must not, which shows that dispatch is chosen by the message's dataType.
 */
package com.meituan.taxi.android.push.handlers.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.meituan.qcs.commonpush.CommonPush;
import com.meituan.qcs.commonpush.PushManager;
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
public class ActivityPushHandlerTest {

    /**
     * Builds a push carrying event under the given command as dataType, so the same helper can
     * make one matching push and one non-matching push.
     */
    private static CommonPushMessage<PushEvent> push(int command, PushEvent event) {
        CommonPushMessage<PushEvent> message = new CommonPushMessage<>();
        message.extra = new Extra<>();
        message.extra.message = new ExtraMsgContent<>();
        message.extra.message.dataType = command;
        message.extra.message.data = event;
        return message;
    }

    @Test
    public void anActivityPushReachesTheSubjectAndOtherCommandsDoNot() {
        // registered as the legacy start registers it: command 5, read as PushEvent
        CommonPush.getInstance().registerHandler(5, ActivityPushHandler.getInstance(), PushEvent.class);
        List<PushEvent> received = new ArrayList<>();
        // The subject belongs to the singleton, so subscribing here observes whatever the
        // registered handler emits.
        Subscription subscription = ActivityPushHandler.getInstance().subject.subscribe(received::add);
        PushEvent event = new PushEvent();

        PushManager.getInstance().updateMessage(1, push(5, event));
        // No handler is registered under command 6 in this test, so this event must not reach the
        // subject.
        PushManager.getInstance().updateMessage(1, push(6, new PushEvent()));
        subscription.unsubscribe();

        assertEquals(1, received.size());
        // Same instance: the subject emits the pushed event itself.
        assertSame(event, received.get(0));
    }
}
