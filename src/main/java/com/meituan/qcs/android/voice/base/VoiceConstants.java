/*
 * Holds shared string constants naming the voice module and log tag.
 */
package com.meituan.qcs.android.voice.base;

/**
 * 语音播放相关常量
 */
public class VoiceConstants {

    final public static String MODULE_NAME = "module_voice_play";

    final public static String LOG_TAG = "qcs_r";

}
