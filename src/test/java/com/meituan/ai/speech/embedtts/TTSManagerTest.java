/*
 * Checks TTSManager and its two segment caches when no synthesis engine exists. With none
 * initialised, playback and synthesis fail with code 100500, and the cache tests rely on this:
 * each waits for that failure, then feeds audio by hand through the cache's append and complete
 * calls. Both caches hand out a segment's audio only once all its texts are done, in text index
 * order whatever order they finish in. A read after the last byte returns -2.
 */
package com.meituan.ai.speech.embedtts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.ai.speech.embedtts.cache.CacheCallback;
import com.meituan.ai.speech.embedtts.cache.impl.PlayVoiceCache;
import com.meituan.ai.speech.embedtts.cache.impl.SegmentCache;
import com.meituan.ai.speech.embedtts.player.PlayCallback;
import com.meituan.ai.speech.embedtts.text.TextSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TTSManagerTest {

    @Test
    public void playingWithoutAnInitialisedEngineReportsCode100500() {
        // Built with auth parameters only, so no engine is initialised.
        TTSManager manager = new TTSManager.Builder().setAuthParams("app", "secret").build(RuntimeEnvironment.getApplication());
        final List<String> errors = new ArrayList<>();
        // Fails synchronously: the error is already in the list when the call returns.
        manager.translateAndPlayVoice("app", "前方路口右转", "seg-1", new TTSConfig(), new PlayCallback() {
            @Override
            public void onData(String segmentId, boolean isPlayFinished) {
                errors.add("data " + segmentId);
            }

            @Override
            public void onError(String segmentId, int code, String message) {
                errors.add(segmentId + " " + code);
            }
        });
        // Exactly one callback, an error for seg-1 with code 100500; no data was reported.
        assertEquals(Arrays.asList("seg-1 100500"), errors);
        // The failed play leaves no task running.
        assertFalse(manager.hasPlayTaskPerforming());
    }

    @Test
    public void aSegmentIsReadInTextOrderOnceItsTextsAreDoneAndItsSynthesisErrorsAreReported() throws Exception {
        new TTSManager.Builder().setAuthParams("app", "secret").build(RuntimeEnvironment.getApplication());
        // Released by onError, so the test waits until the synthesis has failed.
        final CountDownLatch failed = new CountDownLatch(1);
        final List<String> events = new ArrayList<>();
        SegmentCache cache = new SegmentCache();
        cache.setCallback(new CacheCallback() {
            @Override
            public void onError(TTSTask task, int code, String message) {
                events.add("error " + task.getSegmentId() + " " + code);
                failed.countDown();
            }

            @Override
            public void onBufferReady(TTSTask task, boolean forTTSPlayer) {
                events.add("ready " + task.getSegmentId() + " " + forTTSPlayer);
            }
        });
        TTSTask task = new TTSTask();
        task.setSegmentId("seg-2");
        // 100 bytes is more than the four bytes appended below, so the threshold alone never makes
        // the buffer ready.
        task.setBufferThreshold(100);
        task.config = new TTSConfig();
        // Texts a and b, at indexes 0 and 1.
        task.texts = Arrays.asList(text("seg-2", "a", 0), text("seg-2", "b", 1));
        cache.enqueue(task);
        // No engine here: the first text's synthesis fails and stops the task.
        assertTrue(failed.await(30, TimeUnit.SECONDS));

        // Audio is handed out only once the segment's last text is done.
        cache.appendData("seg-2", "a", 0, new byte[]{1, 2});
        cache.markPlayed("seg-2", "a", 0);
        assertFalse(events.contains("ready seg-2 true"));
        cache.appendData("seg-2", "b", 1, new byte[]{3, 4});
        cache.markPlayed("seg-2", "b", 1);
        assertTrue(events.contains("ready seg-2 true"));

        byte[] buffer = new byte[8];
        // One read into the 8-byte buffer returns 4, a's bytes then b's.
        int read = cache.read("seg-2", buffer);
        assertEquals(4, read);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Arrays.copyOf(buffer, read));
        // Returns -2 once all the audio has been read and the segment is done.
        assertEquals(-2, cache.read("seg-2", buffer));
        // The first recorded event is the earlier synthesis failure.
        assertEquals("error seg-2 100500", events.get(0));
        cache.release();
    }

    @Test
    public void aSegmentWhoseLastTextIsDoneFirstIsReadyAndEndsOnceTheEarlierTextIsDone() throws Exception {
        new TTSManager.Builder().setAuthParams("app", "secret").build(RuntimeEnvironment.getApplication());
        final List<String> events = new ArrayList<>();
        SegmentCache cache = new SegmentCache();
        cache.setCallback(recorder(events));
        cache.enqueue(task("seg-3"));
        // Waits for the synthesis failure before appending audio by hand.
        awaitFailure(events);

        // Text b, at index 1, finishes before text a.
        cache.appendData("seg-3", "b", 1, new byte[]{3, 4});
        cache.markPlayed("seg-3", "b", 1);
        cache.appendData("seg-3", "a", 0, new byte[]{1, 2});
        cache.markPlayed("seg-3", "a", 0);
        // The segment is ready only once a has finished too.
        assertTrue(events.contains("ready seg-3 true"));

        byte[] buffer = new byte[8];
        assertEquals(4, cache.read("seg-3", buffer));
        // Bytes follow the text indexes, a's first, not the order in which they were appended.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Arrays.copyOf(buffer, 4));
        assertEquals(-2, cache.read("seg-3", buffer));
        cache.release();
    }

    @Test
    public void playedAudioWhoseLastTextIsDoneFirstIsReadyAndEndsOnceTheEarlierTextIsDone() throws Exception {
        new TTSManager.Builder().setAuthParams("app", "secret").build(RuntimeEnvironment.getApplication());
        final List<String> events = new ArrayList<>();
        // PlayVoiceCache follows the same flow through addTask, appendCache, completeCache and
        // readVoiceData.
        PlayVoiceCache cache = new PlayVoiceCache();
        cache.setCallback(recorder(events));
        cache.addTask(task("seg-4"));
        awaitFailure(events);

        cache.appendCache("seg-4", "b", 1, new byte[]{3, 4});
        cache.completeCache("seg-4", "b", 1);
        cache.appendCache("seg-4", "a", 0, new byte[]{1, 2});
        cache.completeCache("seg-4", "a", 0);
        assertTrue(events.contains("ready seg-4 true"));

        byte[] buffer = new byte[8];
        assertEquals(4, cache.readVoiceData("seg-4", buffer));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Arrays.copyOf(buffer, 4));
        // As with SegmentCache, -2 marks a segment whose audio has all been read.
        assertEquals(-2, cache.readVoiceData("seg-4", buffer));
        cache.release();
    }

    /** A task of two texts, a and b; the buffer threshold is above their audio. */
    private static TTSTask task(String segmentId) {
        TTSTask task = new TTSTask();
        task.setSegmentId(segmentId);
        task.setBufferThreshold(100);
        task.config = new TTSConfig();
        task.texts = Arrays.asList(text(segmentId, "a", 0), text(segmentId, "b", 1));
        return task;
    }

    /**
     * Adds each event to the shared list under its lock, and on errors wakes awaitFailure, which
     * waits on the same list.
     */
    private static CacheCallback recorder(final List<String> events) {
        return new CacheCallback() {
            @Override
            public void onError(TTSTask task, int code, String message) {
                synchronized (events) {
                    events.add("error " + task.getSegmentId() + " " + code);
                    events.notifyAll();
                }
            }

            @Override
            public void onBufferReady(TTSTask task, boolean forTTSPlayer) {
                synchronized (events) {
                    events.add("ready " + task.getSegmentId() + " " + forTTSPlayer);
                }
            }
        };
    }

    /** No engine here: the first text's synthesis fails and stops the task. */
    private static void awaitFailure(List<String> events) throws InterruptedException {
        // Gives the failure 30 seconds to arrive.
        long end = System.currentTimeMillis() + 30000;
        synchronized (events) {
            while (events.isEmpty() && System.currentTimeMillis() < end) {
                // Waits in 1-second steps, so a missed notify or a spurious wakeup only means the
                // condition is checked again.
                events.wait(1000);
            }
            // Fails the test if no event arrived before the deadline.
            assertFalse(events.isEmpty());
        }
    }

    /**
     * Builds a text whose spoken text is its own id, in the given segment at the given index.
     */
    private static TextSegment text(String segmentId, String textId, int index) {
        TextSegment segment = new TextSegment();
        segment.segmentId = segmentId;
        segment.textId = textId;
        segment.text = textId;
        segment.setIndex(index);
        return segment;
    }
}
