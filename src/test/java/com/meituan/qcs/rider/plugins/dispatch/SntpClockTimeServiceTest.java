/*
 * Registers the clock service, sends a "sntpClockTime" call through PluginManager with a recording
 * reply, and checks that exactly one Long came back close to the local clock read just before the
 * call.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.qcs.r.plugins.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import xservicekit.handler.e;

/**
 * A Flutter call as the bridge hands it to PluginManager: "sntpClockTime" reaches the registered
 * clock service and is answered with the clock.
 */
@RunWith(RobolectricTestRunner.class)
public class SntpClockTimeServiceTest {

    /**
     * Both value-taking overrides add to values: the one-argument form adds its value and the
     * three-argument form adds its code, so both kinds of answer land in the same list. The
     * no-argument form only counts in notImplemented.
     */
    private static class Reply implements e<Object> {
        final List<Object> values = new ArrayList<>();
        int notImplemented;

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
            notImplemented++;
        }
    }

    @Test
    public void clockCallIsAnsweredWithTheTime() {
        SntpClockTimeService.register();
        Reply reply = new Reply();
        long before = System.currentTimeMillis();

        PluginManager.getInstance().callService("sntpClockTime", null, reply);

        assertEquals(1, reply.values.size());
        // A three-argument reply would also add one entry, a String code, so the size check alone
        // cannot tell an error from a time; this type check can.
        assertTrue(reply.values.get(0) instanceof Long);
        // The time only has to fall within 60 000 ms of the local read. For example, 1 700 000 005
        // 000 against 1 700 000 000 000 is 5 000 apart and passes.
        assertTrue(Math.abs((Long) reply.values.get(0) - before) < 60_000L);
    }
}
