/*
 * Checks which TrafficReporter calls reach a Reporter callback, depending on the flowSwitch flags
 * saved in the config. Each test saves a config, resets the singleton reporter and then sets its
 * own callback, so only that test's calls are recorded. The first test turns the carrier switch
 * off and expects the sniffer and cat notices, in call order. The second test turns the AAC switch
 * off and expects an API report to arrive anyway.
 */
package com.meituan.rtmp.base.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.rtmp.base.config.ConfigManager;
import com.meituan.rtmp.base.traffic.interfaces.Reporter;
import com.meituan.rtmp.base.traffic.repoter.TrafficReportHub;
import com.meituan.rtmp.base.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrafficReporterTest {

    @Test
    public void eachLogRequestIsCountedUnderItsOwnSwitch() {
        AppContext.init(RuntimeEnvironment.getApplication(), 1, "driver", 1, "1.0", "test");
        // Only carrierSwitch is turned off; the sniffer and cat notices below show that the other
        // switches count as on.
        ConfigManager.getInstance().saveConfig(
                "{\"flowStatisticsConfig\":{\"flowSwitch\":{\"carrierSwitch\":false}}}",
                RuntimeEnvironment.getApplication());
        final List<String> urls = new ArrayList<>();
        final List<Long> sizes = new ArrayList<>();
        TrafficReporter reporter = TrafficReporter.getInstance();
        // Reset before the callback is set, so only this test's calls are counted.
        reporter.reset();
        reporter.setCallback(new Reporter() {
            @Override
            public void report(String voiceId, long upStreamTraffic, long downStreamTraffic) {
                urls.add(voiceId);
                sizes.add(upStreamTraffic);
            }
        });

        reporter.onStart(10);   // carrier log: switched off
        reporter.onStop(10);    // sniffer log
        reporter.onTick(10);    // cat log

        TrafficReportHub hub = new TrafficReportHub();
        // Two notices, not three: the onStart traffic is dropped under the carrier switch.
        assertEquals(2, urls.size());
        assertEquals(hub.getSnifferReporter().getUrl(), urls.get(0));
        // The sniffer size is exactly getTotalSize(10), so the payload is sized by the sniffer
        // reporter itself.
        assertEquals(hub.getSnifferReporter().getTotalSize(10), (long) sizes.get(0));
        assertEquals(hub.getCatReporter().getUrl(), urls.get(1));
        // The cat size is only checked to exceed the 10 payload bytes, not checked against an
        // exact figure.
        assertTrue(sizes.get(1) > 10);
    }

    @Test
    public void anApiReportIsCountedUnderTheApiSwitchNotTheAacSwitch() {
        AppContext.init(RuntimeEnvironment.getApplication(), 1, "driver", 1, "1.0", "test");
        // With aacSwitch off the API report still arrives, so onReport is not gated by it.
        ConfigManager.getInstance().saveConfig(
                "{\"flowStatisticsConfig\":{\"flowSwitch\":{\"aacSwitch\":false}}}",
                RuntimeEnvironment.getApplication());
        final List<String> urls = new ArrayList<>();
        TrafficReporter reporter = TrafficReporter.getInstance();
        reporter.reset();
        reporter.setCallback((url, first, second) -> urls.add(url));

        reporter.onReport("https://api.example/v1", 20, 10);

        // Reported once, under the URL that was passed in.
        assertEquals(Collections.singletonList("https://api.example/v1"), urls);
    }
}
