package com.meituan.ai.speech.embedtts.engine;

/**
 * Receives the audio packages of one synthesis from the engine: isEnd is 0 for a package and 1
 * once the text is done.
 */
public interface IEmbedTTSCallback {
    void success(int timeStamp, byte[] audioData, double rtf, int isEnd);

    void failed(int error, String msg);
}
