package com.tencent.map.navi.car;

/**
 * Stand-in for the Tencent navigation SDK's NavTtsMode: how much the navigator speaks (full, concise, silent).
 */
public enum NavTtsMode {
    MODE_TTS_NORMAL, MODE_TTS_CONCISE, MODE_TTS_SILENT
}
