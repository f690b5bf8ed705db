/*
 * Sends an LxEvent of each type code through the reporter that FlutterLXReporterFactory creates
 * and reads back the last event recorded on Statistics' channel. lastEventAfter builds each event
 * with page key "page", cid "c_1", bid "b_1" and empty extras, and asserts that exactly one event
 * was added.
 */
package com.meituan.qcs.r.module.flutter.statics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.qcs.r.plugins.bean.LxEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DartFlutterLXReporterTest {

    private List<Object> lastEventAfter(String typeCode) {
        Map<String, Object> extras = new HashMap<>();
        LxEvent event = new LxEvent.LxEventBuilder().withPageInfoKey("page").withCid("c_1")
                .withBid("b_1").withExtras(extras).buildWithTypeCode(typeCode);
        int before = Statistics.getChannel().events().size();
        FlutterLXReporterFactory.createFlutterLxReporter().handleLxEvent(event);
        List<List<Object>> events = Statistics.getChannel().events();
        assertEquals(before + 1, events.size());
        return events.get(events.size() - 1);
    }

    @Test
    public void dartEventsReachTheirChannelKinds() {
        List<Object> pv = lastEventAfter("PV");
        assertEquals("PV", pv.get(0));
        assertEquals("page", pv.get(1));
        // The PV event's fourth element contains "flutter=1", although the extras passed in were
        // empty.
        assertTrue(String.valueOf(pv.get(3)).contains("flutter=1"));
        assertEquals("PD", lastEventAfter("PD").get(0));
        List<Object> mc = lastEventAfter("MC");
        assertEquals("MC", mc.get(0));
        assertEquals("b_1", mc.get(2));
        assertEquals("MV", lastEventAfter("MV").get(0));
    }
}
