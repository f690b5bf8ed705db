/*
 * Helpers for playback timing and volume. Two methods read a clip's length in milliseconds through
 * MediaMetadataRetriever. estimateDuration turns those lengths, plus a text-length estimate, into
 * seconds for a whole SoundSource. getVolumePercent reports the music stream volume as a
 * percentage string.
 */
package com.meituan.qcs.android.voice.base.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.meituan.qcs.r.module.toolkit.AppContext;

public class SoundUtils {

    private static final String RESOURCE_PREFIX = "android.resource://";
    private static final String PATH_SEPARATOR = "/";

    /**
     * Fetched on the first getVolumePercent call and reused afterwards.
     */
    private static AudioManager audioManager;

    public static int getDurationFromUri(Context context, Uri uri) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(context, uri);
            // extractMetadata gives the duration in milliseconds as a string; if it is absent,
            // parseInt fails and the catch returns -1, the same as for an unreadable source.
            return Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return -1;
        } finally {
            try {

                // Release runs on every path, and its own failure is swallowed so it cannot
                // replace the return value.
                mmr.release();
            } catch (Exception ignore) {
            }
        }
    }

    public static int getDurationFromPath(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            return Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return -1;
        } finally {
            try {

                mmr.release();
            } catch (Exception ignore) {
            }
        }
    }

    public static Uri getResourceUri(Context context, String res) {
        // With a numeric resource ID as res, this yields the resource scheme, the package name and
        // then the ID, a form getDurationFromUri can open.
        return Uri.parse(RESOURCE_PREFIX + context.getPackageName() + PATH_SEPARATOR + res);
    }

    /**
     * Estimates the play time in seconds; unknown clip lengths count as 5 seconds.
     */
    public static float estimateDuration(Context context, SoundSource soundSource, float duration) {
        if (soundSource == null || soundSource.getInfos() == null) {
            // The duration argument is returned only here; otherwise it is ignored.
            return duration;
        }

        // A null context throws here.
        context = context.getApplicationContext();

        // Every estimate starts from a fixed 10 seconds on top of the clips.
        float total = 10;

        // Clips of TYPE_URI, or of any other type, add nothing.
        for (SoundInfo info : soundSource.getInfos()) {
            if (info.getType() == SoundInfo.TYPE_RAW_RES) {
                Uri uri = SoundUtils.getResourceUri(context, String.valueOf(info.getSource()));
                int t = SoundUtils.getDurationFromUri(context, uri);
                // Adds the clip's length in seconds when it is known and 5 otherwise. For example,
                // a 2500 ms clip adds 2.5, so that clip plus 35 characters of text gives 10 + 2.5
                // + 10.03 = 22.53.
                total += t > 0 ? t / 1000f : 5;
            } else if (info.getType() == SoundInfo.TYPE_TEXT) {
                // Text is timed at about 3.49 characters per second; for example, 35 characters
                // add about 10.03 seconds.
                total += ((String) info.getSource()).length() / 3.49;
            } else if (info.getType() == SoundInfo.TYPE_FILE) {
                String path = String.valueOf(info.getSource());
                int t = SoundUtils.getDurationFromPath(path);
                total += t > 0 ? t / 1000f : 5;
            }
        }

        return total;
    }

    public static String getVolumePercent() {

        if (audioManager == null) {
            audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        }

        try {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            // The ratio is truncated toward zero; for example, 7 of 15 gives 46%.
            return (int) ((current + 0.0F) / (max + 0.0F) * 100F) + "%";
        } catch (Exception e) {
            // Any failure while reading the stream volume gives an empty string.
            return "";
        }
    }
}
