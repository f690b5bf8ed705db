package com.dianping.video.recorder;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The media recorder unit: the kinds of media that it records (the switch table
 * {@code SwitchMaps} maps them to its cases).
 */
public class MediaRecorderUnit {

    public enum MediaType {
        Audio, Video, VideoWithoutAudio, VideoWithMuteAudio
    }

    // Ordinal lookup table used by switches over MediaRecorderUnit.MediaType.
    static final class SwitchMaps
    {
        public static ChangeQuickRedirect patchRedirect;
        public static final int[] $SwitchMap$com$dianping$video$recorder$MediaRecorderUnit$MediaType = new int[MediaRecorderUnit.MediaType.values().length];

        static {
            // Each slot is filled in its own try so that a constant missing at runtime only leaves its
            // slot at 0, which matches no case, instead of failing class initialisation. Values 1 to 4
            // are the case numbers.
            try {
                $SwitchMap$com$dianping$video$recorder$MediaRecorderUnit$MediaType[MediaRecorderUnit.MediaType.Audio.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$dianping$video$recorder$MediaRecorderUnit$MediaType[MediaRecorderUnit.MediaType.Video.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$dianping$video$recorder$MediaRecorderUnit$MediaType[MediaRecorderUnit.MediaType.VideoWithoutAudio.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$dianping$video$recorder$MediaRecorderUnit$MediaType[MediaRecorderUnit.MediaType.VideoWithMuteAudio.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
        }
    }
}
