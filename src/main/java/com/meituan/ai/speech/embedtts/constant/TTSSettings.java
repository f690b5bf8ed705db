/*
 * Holds the fixed text-format, output-audio-format and voice-name strings, with "xiaoqi" as the
 * default voice. checkVoiceNameValid tests a requested voice against the supported names kept in
 * supportVoiceNameList. supportVoiceNameList() hands out that same array.
 */
package com.meituan.ai.speech.embedtts.constant;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 设置项
 */
@Keep
public class TTSSettings {
    // 固定的参数：文本格式
    public static final String TEXT_FORMAT_XML = "xml";
    public static final String TEXT_FORMAT_TEXT = "text";

    // 固定的参数：输出音频格式
    public static final String OUTPUT_AUDIO_FORMAT_PCM = "pcm";
    public static final String OUTPUT_AUDIO_FORMAT_WAV = "wav";
    public static final String OUTPUT_AUDIO_FORMAT_MP3 = "mp3";

    // 支持的发音人
    public static final String VOICE_NAME_XIAO_QI = "xiaoqi";
    public static final String VOICE_NAME_XIAO_YU = "xiaoyu";

    // 默认参数
    public static final String DEFAULT_VOICE_NAME = VOICE_NAME_XIAO_QI;     // 发音人

    /**
     * When PatchProxy.isSupport accepts a call through this field, accessDispatch handles it and
     * the local check below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 支持的发音人
    private static final String[] supportVoiceNameList = new String[] {
            VOICE_NAME_XIAO_QI,
            VOICE_NAME_XIAO_YU
    };

    public static boolean checkVoiceNameValid(String voiceName) {
        Object[] objArr = {voiceName};
        ChangeQuickRedirect changeQuickRedirect = TTSSettings.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a8b898af15343852de128b6d07d9fdff", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a8b898af15343852de128b6d07d9fdff");
        }
        // Matching is exact and case-sensitive. null and "" give false, "xiaoyu" gives true, and
        // "XiaoYu" gives false.
        if (TextUtils.isEmpty(voiceName)) {
            return false;
        }
        final String[] voiceNames = supportVoiceNameList;
        for (String name : voiceNames) {
            if (name.equals(voiceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the array itself rather than a copy, so entries written by a caller change what
     * checkVoiceNameValid accepts.
     */
    public static String[] supportVoiceNameList() {
        return supportVoiceNameList;
    }
}
