/*
 * Starts a recording through RtmpGlobal.startWithConfig against a LoopbackRtmpServer and records
 * every updateState call on the RecordEventReporter listener as a (type, state) pair. The helpers
 * of and last filter that list by type, so the test can check the stream's first state and the
 * final states of both the stream and the audio capture. After RtmpGlobal.stop,
 * EncoderThread.finish lets the encoder's queued work run, and the test waits for idle on both
 * types. The listener is set through a static method, so it is cleared after each test.
 */
package com.meituan.rtmp.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.meituan.crtmp.RtmpGlobal;
import com.meituan.rtmp.EncoderThread;
import com.meituan.rtmp.LoopbackRtmpServer;
import com.meituan.rtmp.base.config.AudioConfiguration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The record-state listener (the voice debug panel registers it) follows a recording. */
@RunWith(RobolectricTestRunner.class)
public class RecordEventReporterTest {
    /**
     * Pairs of type and state in arrival order; copy-on-write so that the listener can add while
     * the test reads.
     */
    private final List<int[]> states = new CopyOnWriteArrayList<>();

    @After
    public void clear() {
        RecordEventReporter.setListener(null);
    }

    private int last(int type) {
        List<Integer> seen = of(type);
        // -1 means no state of that type has arrived yet, so comparisons with a real state stay
        // false until one does.
        return seen.isEmpty() ? -1 : seen.get(seen.size() - 1);
    }

    private List<Integer> of(int type) {
        List<Integer> seen = new ArrayList<>();
        for (int[] s : states) {
            if (s[0] == type) {
                seen.add(s[1]);
            }
        }
        return seen;
    }

    @Test
    public void aRecordingsCaptureAndStreamStatesReachTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, 1, "driver", 1, "1.0", "test");
        // The microphone permission is granted before the recording starts.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordEventReporter.setListener(new RecordEventReporter.Listener() {
            public void updateState(int type, int state) { states.add(new int[]{type, state}); }
            public void updateCount(int type, int event, int count) { }
        });
        int audio = RecordEventReporter.Listener.TYPE_AUDIO;
        int rtmp = RecordEventReporter.Listener.TYPE_RTMP;
        int idle = RecordEventReporter.Listener.STATE_IDLE;
        int success = RecordEventReporter.Listener.STATE_SUCCESS;

        try (LoopbackRtmpServer server = new LoopbackRtmpServer()) {
            RtmpGlobal.startWithConfig("v7", server.url("v7"), AudioConfiguration.defaultConfiguration());
            // Waits until both the stream and the audio capture last reported success.
            LoopbackRtmpServer.await(() -> last(rtmp) == success && last(audio) == success);
            // The first RTMP state must be connecting, before any success.
            assertEquals(RecordEventReporter.Listener.STATE_CONNECTING, (int) of(rtmp).get(0));
            assertEquals(success, last(rtmp));
            assertEquals(success, last(audio));

            // States from this index on belong to the stop.
            int before = of(rtmp).size();
            RtmpGlobal.stop();
            // Lets the encoder's queued release run before the test ends.
            EncoderThread.finish();
            // The stop reports idle; the read thread may still report the closed socket after it.
            LoopbackRtmpServer.await(() -> of(rtmp).subList(before, of(rtmp).size()).contains(idle) && last(audio) == idle);
            // Checked with contains rather than last, because the read thread may report another
            // state after idle.
            assertTrue(of(rtmp).subList(before, of(rtmp).size()).contains(idle));
        }
        // Still idle after try-with-resources has closed the server.
        assertEquals(idle, last(audio));
    }
}
