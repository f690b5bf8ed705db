/*
 * Holds a scan's fixed parameters, set through Builder and copied into final fields by build. Each
 * build call makes a new, independent config from the builder's current values. The filter is the
 * same object that was given to the builder, not a copy.
 */
package com.android.scancenter.scan.setting;

import com.android.scancenter.scan.data.BleDevice;
import com.android.scancenter.scan.fliter.FilterResult;

/**
 * The parameters of a scan: timeout (0 = none), legacy advertisements only, which connectable
 * types to deliver (6 = all), whether a batch scan may run without hardware batching, and the
 * filter for found devices (all pass by default).
 */
public class ScanConfig {
    private final long timeoutMillis;
    private final boolean legacyMode;
    private final int connectableType;
    private final boolean allowWithoutBatchSupport;
    private final FilterResult.Filter<BleDevice> filter;

    private ScanConfig(Builder builder) {
        this.timeoutMillis = builder.timeoutMillis;
        this.legacyMode = builder.legacyMode;
        this.connectableType = builder.connectableType;
        this.allowWithoutBatchSupport = builder.allowWithoutBatchSupport;
        this.filter = builder.filter;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public boolean isLegacyMode() {
        return legacyMode;
    }

    public int getConnectableType() {
        return connectableType;
    }

    public boolean allowWithoutBatchSupport() {
        return allowWithoutBatchSupport;
    }

    public FilterResult.Filter<BleDevice> getFilter() {
        return filter;
    }

    public static class Builder {
        /**
         * Defaults to 0, which means no timeout.
         */
        private long timeoutMillis;
        /**
         * Defaults to legacy advertisements only.
         */
        private boolean legacyMode = true;
        /**
         * Defaults to 6, which means every connectable type is delivered.
         */
        private int connectableType = 6;
        /**
         * By default a batch scan may run without hardware batching.
         */
        private boolean allowWithoutBatchSupport = true;
        /**
         * The default filter passes every device unchanged and never marks the scan finished.
         */
        private FilterResult.Filter<BleDevice> filter = new FilterResult.Filter<BleDevice>() {
            @Override
            public FilterResult<BleDevice> filter(BleDevice item) {
                return new FilterResult<>(item, false);
            }
        };

        public Builder setTimeout(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public Builder setLegacyMode(boolean legacyMode) {
            this.legacyMode = legacyMode;
            return this;
        }

        public Builder setConnectableType(int connectableType) {
            this.connectableType = connectableType;
            return this;
        }

        public Builder setAllowWithoutBatchSupport(boolean allow) {
            this.allowWithoutBatchSupport = allow;
            return this;
        }

        /**
         * A null here replaces the default filter, and getFilter then returns null.
         */
        public Builder setFilter(FilterResult.Filter<BleDevice> filter) {
            this.filter = filter;
            return this;
        }

        public ScanConfig build() {
            return new ScanConfig(this);
        }
    }
}
