package com.meituan.ai.speech.embedtts.player;

/**
 * Told when enough audio of the segment being played is buffered, or that it failed.
 */
public interface PlayCallback {
    void onData(String segmentId, boolean isPlayFinished);

    void onError(String segmentId, int code, String message);
}
