package com.meituan.qcs.ultrasonic.receiver;

import java.util.Map;

/**
 * The callbacks of the receiver: each parsed code, and the statistics of a parse run.
 */
public class ReceiverCallbacks {

    public interface ParseResultCallback {
        void onResult(String hashKey, String deviceId, String code);
    }

    public interface ResultHandler {
        void onStatistics(Map<String, String> statistics);
    }
}
