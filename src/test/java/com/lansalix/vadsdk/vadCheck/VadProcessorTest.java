/*
 * Checks VadProcessor, a singleton set up with init and a listener, on generated 16 kHz PCM.
 * Speech segments come back through onResult with times in milliseconds, a final chunk resets the
 * timeline, and null audio is reported through onError. The listener writes the last result and
 * error code into fields that the asserts read.
 */
package com.lansalix.vadsdk.vadCheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VadProcessorTest {

    /**
     * Fixed identity values passed to init.
     */
    private static final VadEnvironment ENV = new VadEnvironment() {
        public int getAppId() { return 7; }
        public String getAppSecret() { return "s"; }
        public String getAppKey() { return "key"; }
        public String getUserId() { return "u"; }
    };

    /**
     * Both fields stay null until the listener reports, so assertNull shows that a callback never
     * fired.
     */
    private List<VadSegment> segments;
    private Integer errorCode;

    private VadListener listener() {
        return new VadListener() {
            @Override
            public void onResult(List<VadSegment> list) {
                segments = list;
            }

            @Override
            public void onError(int code, String message) {
                errorCode = code;
            }
        };
    }

    /** 16 kHz little-endian PCM: loud samples for loudMs, then silence for quietMs. */
    private static byte[] pcm(int loudMs, int quietMs) {
        // 16 samples per millisecond at 16 kHz.
        int loud = loudMs * 16;
        // Two bytes per sample; the quiet part is left as zero bytes.
        byte[] data = new byte[(loud + quietMs * 16) * 2];
        for (int i = 0; i < loud; i++) {
            // Alternating +3000 and -3000 gives a loud square wave.
            short s = (short) (i % 2 == 0 ? 3000 : -3000);
            // Low byte first, then high byte.
            data[2 * i] = (byte) s;
            data[2 * i + 1] = (byte) (s >> 8);
        }
        return data;
    }

    @Test
    public void speechSegmentsComeBackInMillisecondsAndFinalChunkResets() {
        VadProcessor processor = VadProcessor.getInstance();
        processor.init(RuntimeEnvironment.getApplication(), ENV);
        processor.setListener(listener());

        // 500 ms loud, then 200 ms quiet; true marks this as the final chunk.
        processor.process(pcm(500, 200), true);

        assertNull(errorCode);
        assertEquals(1, segments.size());
        assertEquals(0, segments.get(0).getStart());
        // The single segment spans the loud part, from 0 to 500 ms.
        assertEquals(500, segments.get(0).getEnd());

        // the engine was reset by the final chunk, so a new utterance starts at 0 again
        processor.process(pcm(300, 100), true);
        assertEquals(0, segments.get(0).getStart());
        assertEquals(300, segments.get(0).getEnd());
    }

    @Test
    public void missingAudioIsReportedAsError10003() {
        VadProcessor processor = VadProcessor.getInstance();
        processor.init(RuntimeEnvironment.getApplication(), ENV);
        processor.setListener(listener());

        // Null audio in a chunk that is not final.
        processor.process(null, false);

        assertEquals(Integer.valueOf(10003), errorCode);
        // No result is reported alongside the error.
        assertNull(segments);
    }
}
