package com.meituan.ai.speech.embedtts.engine;

/**
 * Told when the engine has loaded its models and when a synthesis starts and ends.
 */
public interface IEmbedTTSStatusListener {
    void initComplete(boolean success);

    void start();

    void complete(boolean success);
}
