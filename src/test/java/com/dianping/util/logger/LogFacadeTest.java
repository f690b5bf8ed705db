/*
 * Checks that LogFacade.stopSpeedMeter looks up the meter by pool name through the installed
 * SpeedMeterFactory and calls only that meter's stop, with the name as its message. The factory is
 * held on the LogFacade singleton, which every test shares, so tearDown clears it after each test.
 */
package com.dianping.util.logger;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LogFacadeTest {

    @After
    public void tearDown() {
        // Clears the factory on the shared singleton so a later test cannot reach this test's
        // recording meter.
        LogFacade.getInstance().setSpeedMeterFactory(null);
    }

    @Test
    public void stopSpeedMeterStopsTheNamedMeter() {
        // Records each meter call as text, so the asserts can check both which methods ran and in
        // what order.
        final List<String> calls = new ArrayList<String>();
        final SpeedMeter meter = new SpeedMeter() {
            @Override
            public void start() {
                calls.add("start");
            }

            @Override
            public void startWithName(String name) {
                calls.add("start " + name);
            }

            @Override
            public void logMessage(String msg) {
                calls.add("log " + msg);
            }

            @Override
            public void stop(String msg) {
                calls.add("stop " + msg);
            }
        };
        LogFacade.getInstance().setSpeedMeterFactory(new SpeedMeterFactory() {
            @Override
            public SpeedMeter getDefaultMeter() {
                return null;
            }

            @Override
            public SpeedMeter getMeter(String poolName) {
                // Only the name "upload" yields the recording meter; any other name gets null.
                return "upload".equals(poolName) ? meter : null;
            }
        });

        LogFacade.getInstance().stopSpeedMeter("upload");

        // A single call, and that call a stop with the pool name, shows that stopping neither
        // starts nor logs first.
        assertEquals(1, calls.size());
        assertEquals("stop upload", calls.get(0));
    }
}
