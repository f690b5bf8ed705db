package com.meituan.qcs.android.navi.base.enums;

/**
 * How much the navigation voice says: everything, a concise set, or nothing.
 */
public enum NavTtsMode {
    MODE_TTS_NORMAL, MODE_TTS_CONCISE, MODE_TTS_SILENT
}
