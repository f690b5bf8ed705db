package com.meituan.qcs.android.location.client.publish;

/**
 * The location client's debug output under the form the legacy shell writes: each tag and
 * message pair goes to log.
 */
public interface ILog extends Logger {

    void log(String tag, String message);

    @Override
    default void debug(String tag, String message) {
        log(tag, message);
    }
}
