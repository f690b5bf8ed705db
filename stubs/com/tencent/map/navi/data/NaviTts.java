package com.tencent.map.navi.data;

/**
 * Stand-in for the Tencent navigation SDK's NaviTts: one spoken guidance line and its voice type
 * (0 plain guidance, 1 a prompt tone before the text).
 */
public class NaviTts {
    private final String text;
    private final int voiceType;

    public NaviTts(String text, int voiceType) {
        this.text = text;
        this.voiceType = voiceType;
    }

    public String getText() { return text; }
    public int getVoiceType() { return voiceType; }
}
