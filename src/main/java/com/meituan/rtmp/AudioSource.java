package com.meituan.rtmp;

/**
 * Capture settings handed from the config to the recorder and encoder: the microphone source and
 * PCM format, the empty-read check timer and the mute detection. Defaults follow RtmpConfig's.
 */
public class AudioSource {
    public int source = 1;
    public int sampleRate = 16000;
    /** AudioFormat.CHANNEL_IN_MONO */
    public int channelConfig = 16;
    /** AudioFormat.ENCODING_PCM_16BIT */
    public int audioFormat = 2;
    public boolean filterEmptyAudioOpen;
    public boolean checkTimerOff;
    public int checkTimerInterval = 3;
    public boolean volumeDetectOpen;
    public int volumeDetectPeriod = 10;
    public int muteThreshold = 10;
    public int muteCount = 3;

    /**
     * The capture format as one line for the reports.
     */
    public String getSourceInfo() {
        return "source:" + source + ",sampleRate:" + sampleRate + ",channel:" + channelConfig + ",format:" + audioFormat;
    }
}
