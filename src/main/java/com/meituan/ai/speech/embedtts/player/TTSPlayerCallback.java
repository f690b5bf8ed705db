package com.meituan.ai.speech.embedtts.player;

/** Told how a text-to-speech playback goes: ready, buffering, started, audio data, stopped, ended or failed. */
public interface TTSPlayerCallback {
    void onReady();

    void onStart();

    void onBuffer();

    void onDataSynthesised(byte[] data, int isEnd);

    void onStop();

    void onEnd();

    void onFailed(int errorCode, String errorMsg);
}
