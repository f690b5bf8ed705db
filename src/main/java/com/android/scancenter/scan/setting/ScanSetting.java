package com.android.scancenter.scan.setting;

/**
 * One scan request: its config, how results are gathered, the platform scan mode (0 low power,
 * 1 balanced, 2 low latency; 3 = batch scan), the caller's tag (by which scans are stopped) and
 * the privacy token that the scan runs under (given when it starts).
 */
public class ScanSetting {
    private final ScanConfig config;
    private final ResultConfig resultConfig;
    private final int scanMode;
    private final String tag;
    private volatile String token;

    private ScanSetting(Builder builder) {
        this.config = builder.config;
        this.resultConfig = builder.resultConfig;
        this.scanMode = builder.scanMode;
        this.tag = builder.tag;
        this.token = builder.tag;
    }

    public ScanConfig getConfig() {
        return config;
    }

    public ScanConfig getScanParams() {
        return config;
    }

    public ScanConfig getOptions() {
        return config;
    }

    public ResultConfig getResultConfig() {
        return resultConfig;
    }

    public int getScanMode() {
        return scanMode;
    }

    /**
     * 3 asks for a batch scan.
     */
    public int getScanType() {
        return scanMode;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Sets the tag that the scan was started under: the privacy token that its adapter and
     * permission checks use.
     */
    public void setTag(String startTag) {
        this.token = startTag;
    }

    public String getToken() {
        return token;
    }

    /**
     * Devices are handed over in lists of listSize; unique counts each device once.
     */
    public static class ResultConfig {
        private final boolean unique;
        private final int listSize;

        private ResultConfig(boolean unique, int listSize) {
            this.unique = unique;
            this.listSize = Math.max(1, listSize);
        }

        public static ResultConfig create(boolean unique, int listSize) {
            return new ResultConfig(unique, listSize);
        }

        public boolean isUnique() {
            return unique;
        }

        public int getListSize() {
            return listSize;
        }
    }

    public static class Builder {
        private final ScanConfig config;
        private ResultConfig resultConfig = ResultConfig.create(true, 1);
        private int scanMode = 0;
        private String tag = "lib-blescan";

        public Builder(ScanConfig config) {
            this.config = config;
        }

        public Builder setResultConfig(ResultConfig resultConfig) {
            this.resultConfig = resultConfig;
            return this;
        }

        public Builder setScanMode(int scanMode) {
            this.scanMode = scanMode;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public ScanSetting build() {
            return new ScanSetting(this);
        }
    }
}
