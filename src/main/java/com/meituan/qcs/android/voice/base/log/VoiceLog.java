/*
 * Two static passthroughs to Logger's info and error levels; messages are passed on unchanged,
 * with no filtering or formatting added.
 */
package com.meituan.qcs.android.voice.base.log;

import com.meituan.qcs.android.voice.base.VoiceConstants;
import com.meituan.qcs.logger.Logger;

/**
 * 语音模块日志, under the module's name.
 */
public class VoiceLog {
    public static void info(String message) {
        Logger.info(VoiceConstants.MODULE_NAME, message);
    }

    public static void error(String message) {
        Logger.error(VoiceConstants.MODULE_NAME, message);
    }
}
