/*
 * Describes audio output formats for a transcoder as Android MediaFormat objects, and leaves the
 * matching video format and a channel-aware audio conversion to subclasses. A new strategy starts
 * with passthrough on and enabled off. While passthrough is set, convertToAac yields null; after
 * setPassthrough(false) it builds a mono AAC format whose sample rate comes from the source.
 * createAacFormat builds the same AAC format from a given rate, whatever the passthrough state.
 * Each method first lets PatchProxy hand the call to a registered patch, and the body below is
 * then skipped.
 */
package com.dianping.video.videofilter.transcoder.format;

import android.media.MediaFormat;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AudioFormatStrategy {

    private static final String TAG = "MediaFormatStrategy";
    /**
     * Read through isEnabled and set through setEnabled; it is protected so subclasses can read it
     * too.
     */
    protected boolean enabled;
    /**
     * Only convertToAac reads this; it is set through setPassthrough.
     */
    private boolean passthrough;
    public static ChangeQuickRedirect changeQuickRedirect;

    public AudioFormatStrategy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e04e9624af52c4dc6b9fa2a6eaff9c2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e04e9624af52c4dc6b9fa2a6eaff9c2b");
            return;
        }
        // If the patch dispatch above runs instead, these assignments are skipped and both flags
        // keep Java's default of false.
        this.passthrough = true;
        this.enabled = false;
    }

    public abstract MediaFormat convertAudioFormat(MediaFormat srcFormat, int outChannelCount);

    public abstract MediaFormat createVideoFormat(int width, int height, int frameRate);

    // Returns null while passthrough is set, meaning no audio conversion is needed.
    public MediaFormat convertToAac(MediaFormat srcFormat) {
        Object[] objArr = {srcFormat};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ea47c20be77fae63ce7bc8d3fbb90c48", 4611686018427387904L)) {
            return (MediaFormat) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ea47c20be77fae63ce7bc8d3fbb90c48");
        } else if (this.passthrough) {
            return null;
        } else {
            MediaFormat format = new MediaFormat();
            format.setString("mime", "audio/mp4a-latm");
            // 2 is the AAC LC profile constant of MediaCodecInfo.CodecProfileLevel.
            format.setInteger("aac-profile", 2);
            // Throws if srcFormat has no sample-rate key, because MediaFormat.getInteger has no
            // default value; the channel-count read in the log line below throws the same way.
            format.setInteger("sample-rate", srcFormat.getInteger("sample-rate"));
            // Output is forced to one channel whatever the source has, while the log prints the
            // source count, so a stereo input logs 2 but gets a format with 1.
            format.setInteger("channel-count", 1);
            format.setInteger("bitrate", 128000);
            format.setInteger("max-input-size", 16384);
            Log.d(TAG, "sampleRate = " + srcFormat.getInteger("sample-rate") + " channelCount = " + srcFormat.getInteger("channel-count"));
            return format;
        }
    }

    public MediaFormat createAacFormat(int sampleRate) {
        Object[] objArr = {new Integer(sampleRate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c9fad34ab14b2580ff4ba0b454827ae8", 4611686018427387904L)) {
            return (MediaFormat) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c9fad34ab14b2580ff4ba0b454827ae8");
        }
        MediaFormat format = new MediaFormat();
        format.setString("mime", "audio/mp4a-latm");
        format.setInteger("aac-profile", 2);
        // Example: createAacFormat(44100) yields mono AAC LC at 44100 Hz and 128000 bit/s, with
        // input buffers of up to 16384 bytes.
        format.setInteger("sample-rate", sampleRate);
        format.setInteger("channel-count", 1);
        format.setInteger("bitrate", 128000);
        format.setInteger("max-input-size", 16384);
        return format;
    }

    public void setPassthrough(boolean passthrough2) {
        this.passthrough = passthrough2;
    }

    /**
     * Returns this so the call can be chained right after a factory method.
     */
    public AudioFormatStrategy setEnabled(boolean enabled2) {
        this.enabled = enabled2;
        return this;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
