/*
 * Supplies voice recording options from two remote sources. The enabled flag and the audio
 * parameters come from HornConfigManager's config, while the recording flag and duration limits
 * come from RemoteConfigFetcher. Audio parameters live in one cached AudioConfiguration. The first
 * getConfig call builds it, and later calls copy the current remote values into that same object.
 * While nothing could be built, getConfig returns AudioConfiguration.defaultConfiguration()
 * instead of null and retries creation on every call.
 */
package com.meituan.qcs.r.android.moduleconfig.xvoice;

import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.rider.module.config.RemoteConfigFetcher;
import com.meituan.qcs.r.module.config.model.GlobalConfig;
import com.meituan.qcs.r.module.xvoice.api.VoiceOptions;
import com.meituan.rtmp.base.config.AudioConfiguration;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class XVoiceConfigImpl implements VoiceOptions {

    private static final String LOG_TAG = "XVoiceConfigImpl";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null until creation succeeds; afterwards the same object is mutated in place, so
     * callers holding an earlier result see later values.
     */
    private AudioConfiguration audioConfig;

    @Override
    public boolean isVoiceEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e4070988bb8944821bac1279b9063a7", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e4070988bb8944821bac1279b9063a7");
        }
        // Read afresh on each call, so a change in the remote config is reflected without
        // rebuilding anything.
        return HornConfigManager.getInstance().getHornConfig().voiceEnabled;
    }

    @NonNull
    @Override
    public AudioConfiguration getConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d822c5177e662f5b7dc55d83f1da0422", 4611686018427387904L)) {
            return (AudioConfiguration) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d822c5177e662f5b7dc55d83f1da0422");
        }
        // The first call, or any call while creation keeps being refused, tries to build;
        // otherwise the existing object is refreshed from the current remote values.
        if (audioConfig == null) {
            createAudioConfig();
        } else {
            updateAudioConfig();
        }
        // If creation was refused, for example with bitRate 0, the default is returned and not
        // cached, so the next call tries again.
        return audioConfig != null ? audioConfig : AudioConfiguration.defaultConfiguration();
    }

    private void updateAudioConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1369c12e9c26e567ebaec9119891bd11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1369c12e9c26e567ebaec9119891bd11");
            return;
        }
        // Copies the four current values onto the cached object as they are, with no range check.
        if (audioConfig != null) {
            GlobalConfig config = HornConfigManager.getInstance().getHornConfig();
            audioConfig.captureSampleRate = config.sampleRate;
            audioConfig.audioSource = config.audioSource;
            audioConfig.audioFormatEncoding = config.encoding;
            audioConfig.audioBitRate = config.bitRate;
        } else {
            // Creation is retried before the error is logged, and the log line is written whether
            // or not the retry succeeds.
            createAudioConfig();
            Logger.error(LOG_TAG, "updateAudioConfiguration audio is null");
        }
    }

    // Built only when every remote audio value is positive
    private void createAudioConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4a4a244d72ddaabcdd84ddcadacac30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4a4a244d72ddaabcdd84ddcadacac30");
            return;
        }
        GlobalConfig config = HornConfigManager.getInstance().getHornConfig();
        if (config.bitRate > 0 && config.sampleRate > 0
                && config.encoding > 0 && config.audioSource > 0) {
            // Bit rate, encoding and source go through the builder; sample rate is not passed to
            // it here and is assigned on the built object afterwards.
            audioConfig = new AudioConfiguration.AudioConfigurationBuilder()
                    .setBitRate(config.bitRate)
                    .setAudioFormatEncoding(config.encoding)
                    .setAudioSource(config.audioSource)
                    .build();
            audioConfig.captureSampleRate = config.sampleRate;
        }
    }

    @Override
    public boolean isRecording() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abeef9836b4568806def2bde8915283f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abeef9836b4568806def2bde8915283f");
        }
        // Read from RemoteConfigFetcher rather than the Horn config used above, and fetched afresh
        // on each call.
        return RemoteConfigFetcher.getInstance().getConfig().recordingEnabled;
    }

    @Override
    public long getMinDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5239edf61fa95af90fcdfa4d45230f0f", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5239edf61fa95af90fcdfa4d45230f0f");
        }
        // Passed through unchanged; no unit conversion or comparison with getMaxDuration's value
        // is done here.
        return RemoteConfigFetcher.getInstance().getConfig().minDuration;
    }

    @Override
    public long getMaxDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "acce9a2462c33f43bcc129e78d180a79", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "acce9a2462c33f43bcc129e78d180a79");
        }
        return RemoteConfigFetcher.getInstance().getConfig().maxDuration;
    }
}
