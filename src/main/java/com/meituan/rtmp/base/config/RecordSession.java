/*
 * Describes one recording stream: its ids, the stream URL, two extra URLs and the audio settings,
 * built through RecordSessionBuilder, with fields set only in the constructor. build turns on
 * transferEncrypt only when uploadUrl and backupUrl pass the key/iv length check, so those two
 * fields double as the encryption key and iv. getStreamUrl derives the URL that is actually used.
 * It appends the encryption flag and, when the shared RtmpConfig allows it, the stream start time
 * from TimeBenchMark. toBuilder copies the fields back into a builder for edits.
 */
package com.meituan.rtmp.base.config;

import android.text.TextUtils;

import com.meituan.rtmp.base.system.TimeBenchMark;

/**
 * <p>
 * Record Session
 * <p>
 */
public class RecordSession {
    /**
     * Query parameter added to the stream URL when transferEncrypt is on; getStreamUrl checks for
     * it first so it is not added twice.
     */
    private static final String ENCRYPTION_PARAM = "mtencryption=aes128";
    private String streamId;
    private String streamUrl;
    private String subId;
    // 同时作为传输加密的 key 与 iv 校验，见 isValidKeyIv
    private String uploadUrl;
    private String backupUrl;
    private boolean transferEncrypt;
    private AudioConfiguration audioConfiguration;

    /**
     * Only build calls this, after it has computed transferEncrypt, so the flag copied here
     * already reflects the key/iv check.
     */
    private RecordSession(RecordSessionBuilder b) {
        this.streamId = RecordSessionBuilder.getStreamId(b);
        this.streamUrl = RecordSessionBuilder.getStreamUrl(b);
        this.uploadUrl = RecordSessionBuilder.getUploadUrl(b);
        this.backupUrl = RecordSessionBuilder.getBackupUrl(b);
        this.subId = RecordSessionBuilder.getSubId(b);
        this.audioConfiguration = RecordSessionBuilder.getAudioConfiguration(b);
        this.transferEncrypt = RecordSessionBuilder.isTransferEncrypt(b);
    }

    public String getStreamId() {
        return streamId;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public boolean isTransferEncrypt() {
        return transferEncrypt;
    }

    public String getSubId() {
        return subId;
    }

    public String getStreamUrl() {
        String url = streamUrl;
        if (transferEncrypt) {
            if (!url.contains(ENCRYPTION_PARAM)) {
                if (streamUrl.contains("?")) {
                    url = streamUrl + "&" + ENCRYPTION_PARAM;
                } else {
                    url = streamUrl + "?" + ENCRYPTION_PARAM;
                }
            }
        }

        /*
            append rtmp start timestamp to the stream url
         */
        RtmpConfig config = ConfigManager.getInstance().getConfig();

        // The config is read from ConfigManager on every call, so saving a new config changes what
        // this same session returns. The timestamp is added only when the flag is on and
        // TimeBenchMark reports a positive base time for this streamId and subId.
        if (config != null && config.rtmpStartTimeOpen) {
            long rtmpStartTimestamp =
                    TimeBenchMark.getInstance().getBaseTimeForKeys(this.streamId, this.subId);
            if (rtmpStartTimestamp > 0) {
                url = url + (url != null && url.contains("?") ? "&" : "?") + "mthlsstart=" + rtmpStartTimestamp;
            }
        }

        return url;
    }

    public AudioConfiguration getAudioConfiguration() {
        return audioConfiguration;
    }

    /**
     * @return 为当前 {@link RecordSession} 创建一个Builder，用于修改 {@code Stream Url} 等属性
     */
    public RecordSessionBuilder toBuilder() {
        // transferEncrypt is not copied, because build recomputes it from the same uploadUrl and
        // backupUrl, so an unchanged copy gets the same value.
        RecordSessionBuilder builder = new RecordSessionBuilder();
        RecordSessionBuilder.setStreamId(builder, this.streamId);
        RecordSessionBuilder.setStreamUrl(builder, this.streamUrl);
        RecordSessionBuilder.setUploadUrl(builder, this.uploadUrl);
        RecordSessionBuilder.setBackupUrl(builder, this.backupUrl);
        RecordSessionBuilder.setSubId(builder, this.subId);
        // The copy shares the same AudioConfiguration object, so changing its public fields
        // affects both sessions.
        RecordSessionBuilder.setAudioConfigurationOn(builder, this.audioConfiguration);
        return builder;
    }

    @Override
    public String toString() {
        // Uses getStreamUrl, so the printed URL includes the appended parameters, and printing
        // reads ConfigManager and TimeBenchMark.
        return "RecordSession{" +
                "streamID='" + streamId + '\'' +
                ", streamUrl='" + getStreamUrl() + '\'' +
                ", subID='" + subId + '\'' +
                ", transferEncrypt=" + transferEncrypt +
                ", audioConfiguration=" + audioConfiguration +
                '}';
    }

    /**
     * Public entry point to the length check; build also calls it to decide transferEncrypt.
     */
    public static boolean isValidKeyIv(String key, String iv) {
        return checkKeyIvLength(key, iv);
    }

    /**
     * Both strings must be non-empty, the key must encode to 16 bytes and the iv to 8 bytes in the
     * default charset. Under Android's UTF-8, a 16-character ASCII key and an 8-character ASCII iv
     * pass. A 16-character key with one non-ASCII character encodes to more than 16 bytes and
     * fails.
     */
    private static boolean checkKeyIvLength(String key, String iv) {
        return !TextUtils.isEmpty(key) && !TextUtils.isEmpty(iv)
                && key.getBytes().length == 16
                && iv.getBytes().length == 8;
    }

    /**
     * The chainable instance setters return this, while the static set helpers return the value
     * they stored, not the builder.
     */
    public static class RecordSessionBuilder {

        private String streamId;
        private String streamUrl;
        private String subId;
        private String uploadUrl;
        private String backupUrl;
        private boolean transferEncrypt;
        private AudioConfiguration audioConfiguration;


        public RecordSessionBuilder() {
            // This starting value is always overwritten in build.
            this.transferEncrypt = false;
        }

        /**
         * The static helpers let toBuilder and the RecordSession constructor reach the builder's
         * private fields.
         */
        public static AudioConfiguration setAudioConfigurationOn(RecordSessionBuilder b,
                                                                 AudioConfiguration audioConfiguration) {
            b.audioConfiguration = audioConfiguration;
            return audioConfiguration;
        }

        public static String getStreamId(RecordSessionBuilder recordSessionBuilder) {
            return recordSessionBuilder.streamId;
        }

        public static String setStreamId(RecordSessionBuilder recordSessionBuilder, String streamId) {
            recordSessionBuilder.streamId = streamId;
            return streamId;
        }

        public static String getStreamUrl(RecordSessionBuilder recordSessionBuilder) {
            return recordSessionBuilder.streamUrl;
        }

        public static String setStreamUrl(RecordSessionBuilder recordSessionBuilder, String streamUrl) {
            recordSessionBuilder.streamUrl = streamUrl;
            return streamUrl;
        }

        public static String getUploadUrl(RecordSessionBuilder recordSessionBuilder) {
            return recordSessionBuilder.uploadUrl;
        }

        public static String setUploadUrl(RecordSessionBuilder recordSessionBuilder, String uploadUrl) {
            recordSessionBuilder.uploadUrl = uploadUrl;
            return uploadUrl;
        }

        public static String getBackupUrl(RecordSessionBuilder recordSessionBuilder) {
            return recordSessionBuilder.backupUrl;
        }

        public static String setBackupUrl(RecordSessionBuilder recordSessionBuilder, String backupUrl) {
            recordSessionBuilder.backupUrl = backupUrl;
            return backupUrl;
        }

        public static String getSubId(RecordSessionBuilder recordSessionBuilder) {
            return recordSessionBuilder.subId;
        }

        public static String setSubId(RecordSessionBuilder recordSessionBuilder, String subId) {
            recordSessionBuilder.subId = subId;
            return subId;
        }

        public static AudioConfiguration getAudioConfiguration(RecordSessionBuilder recordSessionBuilder) {
            return recordSessionBuilder.audioConfiguration;
        }

        public static boolean isTransferEncrypt(RecordSessionBuilder recordSessionBuilder) {
            return recordSessionBuilder.transferEncrypt;
        }

        public RecordSessionBuilder setStreamInfo(String streamId, String streamUrl) {
            this.streamId = streamId;
            this.streamUrl = streamUrl;
            return this;
        }

        public RecordSessionBuilder setUrls(String uploadUrl, String backupUrl) {
            this.uploadUrl = uploadUrl;
            this.backupUrl = backupUrl;
            return this;
        }


        public RecordSessionBuilder setSubIdValue(String subID) {
            this.subId = subID;
            return this;
        }

        public RecordSessionBuilder setAudioConfiguration(AudioConfiguration audioConfiguration) {
            this.audioConfiguration = audioConfiguration;
            return this;
        }

        /**
         * uploadUrl 与 backupUrl 作为合法的 key 与 iv 时开启传输加密
         */
        public RecordSession build() {
            // Recomputed on every build, so changing the URLs on a builder from toBuilder can
            // switch encryption on or off.
            this.transferEncrypt = RecordSession.isValidKeyIv(uploadUrl, backupUrl);
            return new RecordSession(this);
        }
    }
}
