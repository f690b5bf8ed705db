/*
 * Checks that the frame processor resumes delivery after a stop: a frame given after a restart
 * must reach the callback's onImage, even when another frame arrived while it was stopped. The
 * latch starts at one, so a single delivered image passes each case. The release and stop
 * callbacks do nothing.
 */
package com.meituan.android.edfu.edfucamera.argorithm;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FrameProcessorTest {

    private final CountDownLatch processed = new CountDownLatch(1);

    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onImage(RawImage rawImage, int orientation) {
            processed.countDown();
        }

        @Override
        public void onRelease() {
        }

        @Override
        public void onStop() {
        }
    };

    private static void frame(FrameProcessor processor) {
        // The callback only counts calls, so the six-byte buffer needs no image content.
        processor.onFrame(new byte[6], 2, 2, 2, 0, 0, 17, false);
    }

    @Test
    public void framesAreProcessedAgainWhenStartedAfterAStop() throws Exception {
        FrameProcessor processor = new FrameProcessor();
        processor.start(callback);
        processor.stop();

        // as when the camera resumes
        processor.start(callback);
        frame(processor);

        assertTrue(processed.await(5, TimeUnit.SECONDS));
        processor.stop();
    }

    @Test
    public void aFrameThatCameWhileStoppedDoesNotBlockTheFramesAfterTheNextStart() throws Exception {
        FrameProcessor processor = new FrameProcessor();
        processor.start(callback);
        processor.stop();
        // This frame lands between stop and the next start, the window that must not leave the
        // processor stuck.
        frame(processor);

        processor.start(callback);
        frame(processor);

        // This passes only if the frame after the restart goes through. A stuck processor lets the
        // two-second wait run out and fails the assertion.
        assertTrue(processed.await(2, TimeUnit.SECONDS));
        processor.stop();
    }
}
