/*
 * Hands two PushMsg objects to NoticePushHandler.onData and reads the NotificationManager's
 * shadow. A notice with a title and content must be posted as one notification that shows both. A
 * notice with neither must not be posted.
 */
package com.meituan.taxi.android.push.handlers.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.meituan.qcs.pushmodule.model.PushMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticePushHandlerTest {

    @Test
    public void aNoticePushIsShownAsANotificationAndAnEmptyOneIsDropped() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        PushMsg<Object> notice = new PushMsg<>();
        notice.title = "Airport queue";
        notice.content = "The taxi rank at T2 is open again";
        // Posting is checked with no looper idle, so onData is expected to notify synchronously.
        NoticePushHandler.getInstance().onData(notice);
        // A PushMsg with no title and no content must produce no notification.
        NoticePushHandler.getInstance().onData(new PushMsg<>());

        // Exactly one notification shows that the empty notice was dropped rather than shown
        // blank.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // The title and content must be carried over unchanged to the posted notification.
        assertEquals("Airport queue", shadowOf(shown).getContentTitle().toString());
        assertEquals("The taxi rank at T2 is open again", shadowOf(shown).getContentText().toString());
    }
}
