package com.meituan.rtmp;

import com.meituan.rtmp.base.report.XVoiceLogger;

/**
 * Log of the capture side (focus policy, file cache, recorder), written to the audio module of
 * XVoiceLogger; b() also uploads the line.
 */
public class AppLogger {

    public static void log(String message) {
        XVoiceLogger.logAudioInfo(message);
    }

    public static void logInfo(String message) {
        XVoiceLogger.logAudioInfo(message);
    }

    public static void info(String message) {
        XVoiceLogger.logAudioInfo(message);
    }

    public static void warn(String message) {
        XVoiceLogger.logAudioInfo("warn: " + message);
    }

    public static void b(String message) {
        XVoiceLogger.uploadAudioInfo(message);
    }
}
