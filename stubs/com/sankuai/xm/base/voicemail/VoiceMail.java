package com.sankuai.xm.base.voicemail;

/**
 * Stand-in for the IM SDK's voice-message setting: the recording format that ImSettings keeps.
 */
public class VoiceMail {
    public int sampleRate;
    public int maxSeconds;
}
