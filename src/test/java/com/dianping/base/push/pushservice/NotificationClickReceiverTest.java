/*
 * Sends the click broadcast straight to NotificationClickReceiver and checks its effects after the
 * main looper has run. A click that carries the real intent is expected to start that activity and
 * queue one click event in PushDispatcher. A click without it is expected to do neither.
 */
package com.dianping.base.push.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationClickReceiverTest {

    private void click(Application app, Intent realIntent, String jsonMsg) {
        // The explicit component aims at the receiver itself, and realIntent is added only when
        // given so the second test can leave it out.
        Intent click = new Intent().setComponent(new ComponentName(app, NotificationClickReceiver.class));
        if (realIntent != null) {
            click.putExtra("realIntent", realIntent);
        }
        click.putExtra("jsonMsg", jsonMsg);
        app.sendBroadcast(click);
        // Idling the main looper delivers the broadcast before the test looks at the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aClickOpensTheMessagesScreenAndQueuesTheClickEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        h.a(app);
        // FLAG_ACTIVITY_NEW_TASK is set because the activity is started from a context outside any
        // activity.
        Intent realIntent = new Intent(Intent.ACTION_VIEW).setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        click(app, realIntent, "{\"groupid\":\"g7\",\"pushmsgid\":\"m42\",\"pushchannel\":3}");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        JSONArray pending = PushDispatcher.getInstance(app).pending();
        assertEquals(1, pending.length());
        JSONObject message = new JSONObject(pending.getString(0));
        // The queued event has type 201 and copies groupid and pushmsgid into data, with
        // pushchannel appearing under the name type.
        assertEquals(201, message.getInt("eventType"));
        assertEquals(h.f(app), message.getString("token"));
        JSONObject data = message.getJSONObject("data");
        assertEquals("g7", data.getString("groupid"));
        assertEquals("m42", data.getString("pushmsgid"));
        assertEquals(3, data.getInt("type"));
    }

    @Test
    public void aClickWithoutTheRealIntentDoesNothing() {
        Application app = RuntimeEnvironment.getApplication();

        click(app, null, "{\"groupid\":\"g7\"}");

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, PushDispatcher.getInstance(app).pending().length());
    }
}
