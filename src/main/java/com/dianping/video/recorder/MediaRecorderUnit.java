package com.dianping.video.recorder;

/**
 * The media recorder unit: the kinds of media that it records (the switch table
 * {@code MediaRecorderUnit$3} maps them to its cases).
 */
public class MediaRecorderUnit {

    public enum MediaType {
        Audio, Video, VideoWithoutAudio, VideoWithMuteAudio
    }
}
