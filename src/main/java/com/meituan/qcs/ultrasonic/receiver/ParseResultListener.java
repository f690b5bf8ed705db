package com.meituan.qcs.ultrasonic.receiver;

/**
 * Receives the recorded audio that AudioSource hands on for parsing, and recording errors.
 */
public interface ParseResultListener {

    void onData(byte[] data, int length);

    void onError(int code, Throwable throwable);
}
