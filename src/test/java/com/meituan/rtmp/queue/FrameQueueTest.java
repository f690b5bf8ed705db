/*
 * Checks how FrameQueue handles capacity and flushes, through a listener that records each event
 * code, the size of the frame queue handed over with it, and each reported fill ratio. Frames go
 * in with put and come out with take. On overflow or flush the held frames go to the listener and
 * the queue starts empty. The last test checks that a reader blocked in take across a flush still
 * gets the next frame put.
 */
package com.meituan.rtmp.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.meituan.rtmp.EncodedFrame;
import com.meituan.rtmp.base.config.RecordSession;
import com.meituan.rtmp.base.util.AppContext;

import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class FrameQueueTest {

    /**
     * Filled by the listener in call order; the i-th event code and the i-th handed size belong to
     * the same event.
     */
    private final List<Integer> events = new ArrayList<>();
    private final List<Integer> handedSizes = new ArrayList<>();
    private final List<Double> ratios = new ArrayList<>();

    @Before
    public void startRtmpModule() {
        // Runs before each test so that AppContext holds the Robolectric application before any
        // queue is used.
        AppContext.init(RuntimeEnvironment.getApplication(), 1, "driver", 1, "1.0", "test");
    }

    private FrameQueue queue(int capacity) {
        FrameQueue queue = new FrameQueue();
        queue.setCapacity(capacity);
        // With capacity 2, the second put sees 1/2 = 0.5, exactly the threshold, and reports
        // nothing, so only a ratio above it is reported.
        queue.setThreshold(0.5);
        queue.setListener(new QueueListener() {
            @Override
            public void onFillRatio(double ratio) {
                ratios.add(ratio);
            }

            @Override
            public void onQueueEvent(int errorCode, BlockingQueue<EncodedFrame> frames, RecordSession session) {
                events.add(errorCode);
                handedSizes.add(frames.size());
            }
        });
        return queue;
    }

    private static EncodedFrame frame(int index) {
        // Each frame is a new object with a one-byte body, so assertSame can tell them apart.
        return EncodedFrame.createKeyFrame(new byte[]{(byte) index}, index, index * 64L, true);
    }

    @Test
    public void overflowHandsTheOldFramesOnAndStartsAfreshWithTheNewOne() {
        FrameQueue queue = queue(2);
        queue.put(frame(1));
        queue.put(frame(2));
        queue.put(frame(3));   // capacity + 1 frames are held
        assertEquals(3, queue.size());
        assertEquals(0, events.size());

        EncodedFrame fourth = frame(4);
        // The fourth put overflows: the three held frames are handed on with code -2001, and
        // afterwards the queue holds only the fourth.
        queue.put(fourth);

        assertEquals(Integer.valueOf(-2001), events.get(0));
        assertEquals(Integer.valueOf(3), handedSizes.get(0));
        assertEquals(1, queue.size());
        assertSame(fourth, queue.take());
        // the fill ratio is reported once the queue is past the threshold: 2/2, 3/2 before adding
        assertEquals(Double.valueOf(1.0), ratios.get(0));
    }

    @Test
    public void flushHandsLeftoversOnWithTheSessionAndEmptiesTheQueue() {
        FrameQueue queue = queue(10);
        // Flushing an empty queue raises no event.
        queue.flush(null);
        assertEquals(0, events.size());

        queue.put(frame(1));
        queue.put(frame(2));
        queue.flush(null);

        assertEquals(Integer.valueOf(-2002), events.get(0));
        assertEquals(Integer.valueOf(2), handedSizes.get(0));
        assertEquals(0, queue.size());
        // frames is the queue's own BlockingQueue, read directly to show nothing is left behind.
        assertNull(queue.frames.poll());
    }

    @Test
    public void aReaderWaitingThroughAFlushGetsTheNextFrame() throws Exception {
        FrameQueue queue = queue(10);
        EncodedFrame[] taken = new EncodedFrame[1];
        Thread reader = new Thread(() -> taken[0] = queue.take());
        reader.start();
        // Waits until the reader is parked inside take, so the flush really happens while it is
        // blocked.
        while (reader.getState() != Thread.State.WAITING) {
            Thread.sleep(5);
        }
        queue.flush(null);
        EncodedFrame first = frame(1);
        queue.put(first);
        // join is bounded at two seconds, and interrupt then frees a reader still waiting, so a
        // failure ends the test instead of hanging it.
        reader.join(2000);
        reader.interrupt();

        assertSame(first, taken[0]);
    }
}
