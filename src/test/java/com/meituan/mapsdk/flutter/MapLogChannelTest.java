/*
 * Calls the map log MethodChannel as the Dart side does, through a BinaryMessenger that hands a
 * MethodCall to the handler registered under the channel name. A logReport call with a version
 * becomes one report on the ReportDispatcher singleton. The page id is chosen by isNavi, and the
 * parameters are the extras plus a flutter platform marker. Calls without a version, without
 * arguments, or of other methods are answered but not reported. RaptorStatisticsChannel also
 * passes a raptor entry to the Pv4Reporter monitor and drops a malformed one.
 */
package com.meituan.mapsdk.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meituan.qcs.android.navi.base.statistics.Pv4Reporter;
import com.meituan.qcsflutternavi.RaptorStatisticsChannel;
import com.sankuai.meituan.mapsdk.mapcore.report.InfoReportOcean;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportDispatcher;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The map plugins' log channel ("mt_map_log_channel"), called as Dart calls it. */
@RunWith(RobolectricTestRunner.class)
public class MapLogChannelTest {
    private static final String CHANNEL = "mt_map_log_channel";

    /**
     * JUnit makes a new instance for each test, so each test gets its own messenger and a channel
     * registered in one test does not answer in another.
     */
    private final BinaryMessenger messenger = new BinaryMessenger();
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records the answer the Dart side would get. */
    static class Answer implements MethodChannel.Result {
        /**
         * Each reply method appends its kind, so a test can check that exactly one reply was
         * given.
         */
        final List<String> kinds = new ArrayList<>();
        /**
         * Holds the argument of the last success call.
         */
        Object value;

        @Override
        public void success(Object result) {
            kinds.add("success");
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            kinds.add("error");
        }

        @Override
        public void notImplemented() {
            kinds.add("notImplemented");
        }
    }

    @Before
    public void setUp() {
        // The dispatcher is a singleton, so its sent list is emptied before each test and then
        // counts only that test's reports.
        ReportDispatcher.getInstance().clear();
    }

    /**
     * Builds arguments shaped as Dart sends them: a version, and an ocean map holding isNavi,
     * eventId and an extras map with order_id o-1.
     */
    private static Map<String, Object> logReport(int version, boolean isNavi, String eventId) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("order_id", "o-1");
        Map<String, Object> ocean = new HashMap<>();
        ocean.put("isNavi", isNavi);
        ocean.put("eventId", eventId);
        ocean.put("extras", extras);
        Map<String, Object> args = new HashMap<>();
        args.put("version", version);
        args.put("ocean", ocean);
        return args;
    }

    private Answer call(String method, Object args) {
        Answer answer = new Answer();
        // dispatch returning true shows a handler took the call on this channel, so every call
        // also checks that init registered one.
        assertTrue(messenger.dispatch(CHANNEL, new MethodCall(method, args), answer));
        return answer;
    }

    @Test
    public void logReportFromDartReachesTheDispatcherMarkedFlutter() {
        new ReportMethodChannel().init(context, messenger);

        Answer answer = call("logReport", logReport(1, false, "b_ditu_test_mv"));

        // One success with a null value is the whole reply; the report itself goes out through the
        // dispatcher.
        assertEquals(1, answer.kinds.size());
        assertEquals("success", answer.kinds.get(0));
        assertNull(answer.value);
        List<ReportDispatcher.Sent> sent = ReportDispatcher.getInstance().getSent();
        assertEquals(1, sent.size());
        InfoReportOcean ocean = sent.get(0).report.ocean;
        // With isNavi false the report is an MV report under the page id c_ditu_qxbuybhp, with
        // eventId as bid, order_id copied from extras and mapsdk_platform added as flutter.
        assertEquals(InfoReportOcean.OceanType.Type_MV, ocean.type);
        assertEquals("c_ditu_qxbuybhp", ocean.cid);
        assertEquals("b_ditu_test_mv", ocean.bid);
        assertEquals("o-1", ocean.params.get("order_id"));
        assertEquals("flutter", ocean.params.get("mapsdk_platform"));
    }

    @Test
    public void naviEventsGoUnderTheNaviPage() {
        new ReportMethodChannel().init(context, messenger);

        call("logReport", logReport(1, true, "b_navi"));

        // With isNavi true the report is filed under the other page id, c_ditu_nsp5iif6.
        assertEquals("c_ditu_nsp5iif6", ReportDispatcher.getInstance().getSent().get(0).report.ocean.cid);
    }

    @Test
    public void callsWithoutVersionOrOfOtherMethodsAreAnsweredAndNotReported() {
        ReportMethodChannel channel = new ReportMethodChannel();
        channel.init(context, messenger);
        Map<String, Object> noVersion = logReport(1, false, "b_x");
        noVersion.remove("version");

        Answer missing = call("logReport", noVersion);
        Answer other = call("somethingElse", logReport(1, false, "b_y"));
        // A null argument map must be answered as well, without an exception.
        Answer noArguments = call("logReport", null);

        assertEquals("success", missing.kinds.get(0));
        assertEquals("success", other.kinds.get(0));
        assertEquals("success", noArguments.kinds.get(0));
        // All three calls got success, yet nothing reached the dispatcher.
        assertTrue(ReportDispatcher.getInstance().getSent().isEmpty());

        // After release the handler is gone, so dispatch reports that nothing took the call.
        channel.release();
        assertTrue(!messenger.dispatch(CHANNEL, new MethodCall("logReport", logReport(1, false, "b_z")), new Answer()));
    }

    @Test
    public void raptorEntryOfTheNaviPluginIsCountedAndTheReportStillGoesOut() {
        // A monitor is installed before the channel is used, with getUnionid fixed to u.
        Pv4Reporter.setMonitor(new com.dianping.monitor.impl.a(context, 1) {
            @Override
            public String getUnionid() {
                return "u";
            }
        });
        // RaptorStatisticsChannel registers on the same channel name, so call reaches it.
        new RaptorStatisticsChannel().init(context, messenger);
        Map<String, Object> args = logReport(2, true, "b_navi_raptor");
        Map<String, Object> raptor = new HashMap<>();
        raptor.put("code", 200);
        raptor.put("cmd", "navi_route_search_test");
        raptor.put("extend", "ok");
        raptor.put("sample", 1.0d);
        args.put("raptor", raptor);
        // The list may already hold entries, so the count is taken first and only the growth from
        // this call is compared.
        int before = com.dianping.monitor.impl.a.sent().size();

        Answer answer = call("logReport", args);

        assertEquals("success", answer.kinds.get(0));
        // The ordinary report still reaches the dispatcher alongside the raptor entry.
        assertEquals(1, ReportDispatcher.getInstance().getSent().size());
        List<Map<String, Object>> pv4 = com.dianping.monitor.impl.a.sent();
        assertEquals(before + 1, pv4.size());
        Map<String, Object> last = pv4.get(pv4.size() - 1);
        // The raptor cmd shows up under the key command, while code and extend keep their names.
        assertEquals("navi_route_search_test", last.get("command"));
        assertEquals(200, last.get("code"));
        assertEquals("ok", last.get("extend"));
    }

    @Test
    public void malformedRaptorEntryIsDroppedWithoutFailingTheCall() {
        new RaptorStatisticsChannel().init(context, messenger);
        Map<String, Object> args = logReport(2, true, "b_navi_raptor");
        Map<String, Object> raptor = new HashMap<>();
        // This entry has a cmd but no code.
        raptor.put("cmd", "no_code");
        args.put("raptor", raptor);
        int before = com.dianping.monitor.impl.a.sent().size();

        Answer answer = call("logReport", args);

        assertEquals("success", answer.kinds.get(0));
        // No entry is added for the bad raptor map, yet the Dart side still got success.
        assertEquals(before, com.dianping.monitor.impl.a.sent().size());
    }
}
