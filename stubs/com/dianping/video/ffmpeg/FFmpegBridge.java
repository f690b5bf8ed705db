package com.dianping.video.ffmpeg;

import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the native ffmpeg bridge (libffmpegtool.so, not rebuilt here): there is no ffmpeg
 * engine on this host, so every command is logged and reported as failed.
 */
public final class FFmpegBridge {

    private FFmpegBridge() {
    }

    public static boolean runCommand(String[] commands) {
        Log.w("FFmpegBridge", "no ffmpeg engine: " + Arrays.toString(commands));
        return false;
    }
}
