package com.meituan.ai.speech.embedtts.cache.impl;

import com.meituan.ai.speech.embedtts.TTSTask;
import com.meituan.ai.speech.embedtts.cache.CacheCallback;
import com.meituan.ai.speech.embedtts.data.SynthesisTask;
import com.meituan.ai.speech.embedtts.data.TaskHandler;
import com.meituan.ai.speech.embedtts.data.impl.CacheTaskHandler;
import com.meituan.ai.speech.embedtts.text.TextSegment;

import java.util.concurrent.CountDownLatch;

/**
 * Base of the audio caches: it has the engine synthesise a task's texts one after another and
 * hands each text's audio to the cache by the text's index. The engine holds one callback at a
 * time, so a text starts only when the one before it has finished.
 */
public abstract class AbstractCache {
    private CacheCallback callback;
    private final TaskHandler handler = new CacheTaskHandler();
    private volatile boolean released;
    private volatile int generation;

    public CacheCallback getCallback() {
        return callback;
    }

    public void setCallback(CacheCallback callback) {
        this.callback = callback;
    }

    public abstract void execute(Runnable runnable);

    public abstract void release();

    // Direct (played) cache
    public void addTask(TTSTask task) {
    }

    public void appendCache(String segmentId, String textId, int index, byte[] data) {
    }

    public void completeCache(String segmentId, String textId, int index) {
    }

    public void notifyProgress(String segmentId, int index, String text) {
    }

    public int readVoiceData(String segmentId, byte[] buffer) {
        return -2;
    }

    // Segment cache
    public void enqueue(TTSTask task) {
    }

    public void appendData(String segmentId, String textId, int index, byte[] data) {
    }

    /** A text's audio is complete and may move to the output. */
    public void markPlayed(String segmentId, String textId, int position) {
    }

    public void reportError(String segmentId, int stage, String message) {
    }

    public int read(String segmentId, byte[] buffer) {
        return -2;
    }

    /** Synthesises the task's texts for the direct cache. */
    protected void startTask(final TTSTask task) {
        synthesise(task, true);
    }

    /** Synthesises the task's texts for the segment cache. */
    protected void schedule(final TTSTask task) {
        synthesise(task, false);
    }

    /** Stops handing out texts of running tasks. */
    protected void onRelease() {
        released = true;
        generation++;
    }

    private void synthesise(final TTSTask task, final boolean direct) {
        released = false;
        final int current = generation;
        execute(new Runnable() {
            @Override
            public void run() {
                for (int index = 0; index < task.texts.size() && !released && current == generation; index++) {
                    if (!synthesiseText(task, index, direct)) {
                        return;
                    }
                }
            }
        });
    }

    /** Runs one text through the engine and waits for its end; false when it failed. */
    private boolean synthesiseText(final TTSTask task, final int index, final boolean direct) {
        final TextSegment text = task.texts.get(index);
        final CountDownLatch done = new CountDownLatch(1);
        final boolean[] failed = new boolean[1];
        if (direct) {
            notifyProgress(task.getSegmentId(), index, text.text);
        }
        SynthesisTask synthesis = new SynthesisTask();
        synthesis.segmentId = task.getSegmentId();
        synthesis.text = text;
        synthesis.config = task.config;
        synthesis.appKey = task.getAppKey();
        synthesis.setEnabled(task.isEnabled());
        synthesis.cacheCallback = new com.meituan.ai.speech.embedtts.data.CacheCallback() {
            @Override
            public void onData(SynthesisTask t, byte[] data) {
                if (direct) {
                    appendCache(task.getSegmentId(), text.textId, index, data);
                } else {
                    appendData(task.getSegmentId(), text.textId, index, data);
                }
            }

            @Override
            public void onFinish(SynthesisTask t) {
                if (failed[0]) {
                    // a failed text ends here too, with nothing to add to the cache
                } else if (direct) {
                    completeCache(task.getSegmentId(), text.textId, index);
                } else {
                    markPlayed(task.getSegmentId(), text.textId, index);
                }
                done.countDown();
            }

            @Override
            public void onFailure(SynthesisTask t, int code, String message) {
                failed[0] = true;
                if (direct) {
                    CacheCallback cacheCallback = callback;
                    if (cacheCallback != null) {
                        cacheCallback.onError(task, code, message);
                    }
                } else {
                    reportError(task.getSegmentId(), code, message);
                }
                done.countDown();
            }
        };
        handler.submit(synthesis);
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        return !failed[0];
    }
}
