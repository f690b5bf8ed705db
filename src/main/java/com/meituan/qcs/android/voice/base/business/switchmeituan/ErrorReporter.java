/*
 * Each report carries a tag, the method involved and a message.
 */
package com.meituan.qcs.android.voice.base.business.switchmeituan;

/**
 * 语音播放异常上报.
 */
public interface ErrorReporter {
    void report(String tag, String method, String message);
}
