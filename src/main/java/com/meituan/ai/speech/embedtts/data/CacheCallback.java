package com.meituan.ai.speech.embedtts.data;

/**
 * Receives what the engine synthesises for one text of a cache's task.
 */
public interface CacheCallback {
    void onData(SynthesisTask task, byte[] data);

    void onFinish(SynthesisTask task);

    void onFailure(SynthesisTask task, int code, String message);
}
