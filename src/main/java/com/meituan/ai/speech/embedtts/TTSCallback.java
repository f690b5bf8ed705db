package com.meituan.ai.speech.embedtts;

/**
 * Receives the audio that TTSManager.translateToVoice synthesises for a session, chunk by chunk,
 * or the failure.
 */
public interface TTSCallback {
    void success(String sessionId, int isEnd, byte[] data);

    void failed(String sessionId, int errorCode, String errorMessage);
}
