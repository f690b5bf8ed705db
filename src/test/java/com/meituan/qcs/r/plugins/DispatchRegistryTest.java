/*
 * Calls the bridge as Dart would once every dispatch service is registered: an event sink is put
 * on EventCenter, and "addObserver" is called with the logout notification's name. A login
 * followed by a logout then runs, and the main looper is idled so posted work completes. The Reply
 * collects each answer and the sink collects each event. The second half repeats the login and
 * logout after "removeObserver" and checks that the event count stays at one.
 */
package com.meituan.qcs.r.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.plugins.dispatch.notification.LogoutNotification;
import com.meituan.qcs.r.user.bean.UserBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.EventChannel;
import xservicekit.handler.e;

/**
 * The Flutter bridge's registry as the plugin attaches it: Dart's "addObserver" for the logout
 * notification reaches the observer service, and a later logout is sent to Dart as that event;
 * after "removeObserver" it is not.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchRegistryTest {

    /**
     * Records the bridge's answers in order: the one-argument a adds the value, the three-argument
     * a adds only the code, and the no-argument a adds nothing, so an answer of that kind shows as
     * a shorter list.
     */
    private static class Reply implements e<Object> {
        final List<Object> values = new ArrayList<>();

        @Override
        public void a(Object value) {
            values.add(value);
        }

        @Override
        public void a(String code, String message, Object details) {
            values.add(code);
        }

        @Override
        public void a() {
        }
    }

    @Test
    public void logoutObserverAddedFromDartSendsTheLogoutEvent() {
        AppContext.init(RuntimeEnvironment.getApplication());
        DispatchRegistry.registerAll();
        final List<Object> events = new ArrayList<>();
        // Dart listens on the event channel.
        EventCenter.getInstance().onListen(null, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                events.add(event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void endOfStream() {
            }
        });
        Map<String, Object> args = Collections.<String, Object>singletonMap("name", LogoutNotification.NAME);
        Reply reply = new Reply();

        PluginManager.getInstance().callService("addObserver", args, reply);
        UserManagerImpl.getInstance().login(new UserBinding("mt-1", "tok-1", "co-1"), true);
        UserManagerImpl.getInstance().logout();
        // Idling runs whatever the logout posted to the main looper before the answers and events
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();

        // A single answer, true, came back for addObserver, and the one event is a map carrying
        // the notification's name under "name".
        assertEquals(Collections.singletonList((Object) true), reply.values);
        assertEquals(1, events.size());
        assertEquals(LogoutNotification.NAME, ((Map<?, ?>) events.get(0)).get("name"));

        PluginManager.getInstance().callService("removeObserver", args, reply);
        UserManagerImpl.getInstance().login(new UserBinding("mt-1", "tok-1", "co-1"), true);
        UserManagerImpl.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();

        // The same Reply is reused, so removeObserver's answer is its second entry; the event
        // count staying at one shows the second logout was not passed on.
        assertTrue((Boolean) reply.values.get(1));
        assertEquals(1, events.size());
    }
}
