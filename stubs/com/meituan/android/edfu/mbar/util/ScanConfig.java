/*
 * Holds scan settings copied once from a Builder into final fields; any setter left uncalled
 * leaves its field at the Java default, which is null, 0 or false.
 */
package com.meituan.android.edfu.mbar.util;

/**
 * Stand-in for the scan SDK's settings: what to scan and how the result is shown.
 */
public class ScanConfig {
    public final String appKey;
    public final int scanType;
    public final boolean imageRecognitionEnabled;
    public final boolean autoOpenAlbum;
    public final boolean showResultPage;

    private ScanConfig(Builder builder) {
        appKey = builder.appKey;
        scanType = builder.scanType;
        imageRecognitionEnabled = builder.imageRecognitionEnabled;
        autoOpenAlbum = builder.autoOpenAlbum;
        showResultPage = builder.showResultPage;
    }

    public static class Builder {
        private String appKey;
        private int scanType;
        private boolean imageRecognitionEnabled;
        private boolean autoOpenAlbum;
        private boolean showResultPage;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setScanType(int scanType) {
            this.scanType = scanType;
            return this;
        }

        public Builder setImageRecognitionEnabled(boolean enabled) {
            this.imageRecognitionEnabled = enabled;
            return this;
        }

        public Builder setAutoOpenAlbum(boolean autoOpenAlbum) {
            this.autoOpenAlbum = autoOpenAlbum;
            return this;
        }

        public Builder setShowResultPage(boolean showResultPage) {
            this.showResultPage = showResultPage;
            return this;
        }

        public ScanConfig build() {
            return new ScanConfig(this);
        }
    }
}
