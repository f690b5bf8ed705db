package com.meituan.ai.speech.embedtts.cache;

import com.meituan.ai.speech.embedtts.TTSTask;

/**
 * The audio caches behind TTSManager: one for the segment being played (direct) and one for
 * segments synthesised for the caller.
 */
public interface CacheManager {
    void setCallback(CacheCallback callback);

    void enqueueDirect(TTSTask task);

    void enqueue(TTSTask task);

    int readSegment(String segmentId, byte[] buffer);

    int readDirect(String segmentId, byte[] buffer);

    void releaseSegment();

    void release();

    boolean isComplete();
}
