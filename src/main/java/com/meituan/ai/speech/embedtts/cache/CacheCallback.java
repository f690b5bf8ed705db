package com.meituan.ai.speech.embedtts.cache;

import com.meituan.ai.speech.embedtts.TTSTask;

/**
 * What a cache reports to TTSManager for a task: its audio is buffered enough to be read, the
 * synthesis failed, or the engine moved on to another of its texts.
 */
public interface CacheCallback {
    void onError(TTSTask task, int code, String message);

    void onBufferReady(TTSTask task, boolean forTTSPlayer);

    default void onProgress(TTSTask task, int index, String text) {
    }
}
