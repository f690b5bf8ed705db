/*
 * Immutable set of cache settings built from a mutable Builder, whose defaults are the constants
 * below. The constructor copies every builder field, so changing the builder afterwards does not
 * affect a built config. DataCacheExecutor reads the four numeric values once, when it is
 * constructed.
 */
package qcs.safety.android.scene.detect.base.cache;

import android.support.annotation.Keep;

public class DataCacheConfig {

    private final boolean isDebug, isAutoRemoveWhenUploaded;
    private final int expireDays, flushThreshold, outFileSize;
    private final long maxCachedSize;

    /**
     * Gives the same values as new Builder().build().
     */
    public DataCacheConfig() {
        this(new Builder());
    }

    public DataCacheConfig(Builder builder) {
        isDebug = builder.isDebug;
        isAutoRemoveWhenUploaded = builder.isAutoRemoveWhenUploaded;
        expireDays = builder.expireDays;
        flushThreshold = builder.flushThreshold;
        outFileSize = builder.outFileSize;
        maxCachedSize = builder.maxCachedSize;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isAutoRemoveWhenUploaded() {
        return isAutoRemoveWhenUploaded;
    }

    public int getExpireDays() {
        return expireDays;
    }

    public int getFlushThreshold() {
        return flushThreshold;
    }

    public int getOutFileSize() {
        return outFileSize;
    }

    public long getMaxCachedSize() {
        return maxCachedSize;
    }

    /**
     * Returns a builder holding the defaults, not this config's values; new Builder(config) is the
     * way to copy an existing config.
     */
    public Builder newBuilder() {
        return new Builder();
    }

    @Keep
    public static class Builder {

        private static final boolean IS_AUTO_REMOVE = false;
        /**
         * expireDays is in days, since DateUtil.daysAgoMillis uses it. flushThreshold is the
         * number of buffered entries per sensor that triggers a flush. outFileSize is how many
         * oldest files are removed at once. maxCachedSize is compared with FileUtils.countFiles
         * of the sensor directory.
         */
        private static final int EXPIRE_DAYS = 7, FLUSH_THRESHOLD = 1200, OUT_FILE_SIZE = 10;
        /**
         * A long because maxCachedSize is compared with the long count that DataCacheExecutor gets
         * from FileUtils.countFiles.
         */
        private static final long MAX_CACHE_SIZE = 1800;

        /**
         * The fields are public, so callers may set them directly as well as through the chained
         * setters; build copies whatever they hold at that moment.
         */
        public boolean isDebug, isAutoRemoveWhenUploaded;
        public int expireDays, flushThreshold, outFileSize;
        public long maxCachedSize;

        public Builder() {
            isDebug = false;
            isAutoRemoveWhenUploaded = IS_AUTO_REMOVE;
            expireDays = EXPIRE_DAYS;
            maxCachedSize = MAX_CACHE_SIZE;
            outFileSize = OUT_FILE_SIZE;
            flushThreshold = FLUSH_THRESHOLD;
        }

        /**
         * Copies an existing config so a variant can be made: new
         * Builder(config).setExpireDays(3).build() keeps every other value.
         */
        public Builder(DataCacheConfig config) {
            isDebug = config.isDebug;
            isAutoRemoveWhenUploaded = config.isAutoRemoveWhenUploaded;
            expireDays = config.expireDays;
            maxCachedSize = config.maxCachedSize;
            outFileSize = config.outFileSize;
            flushThreshold = config.flushThreshold;
        }

        /**
         * Each setter returns this, so calls can be chained before build.
         */
        public Builder isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder isAutoRemoveWhenUploaded(boolean isAutoRemoveWhenUploaded) {
            this.isAutoRemoveWhenUploaded = isAutoRemoveWhenUploaded;
            return this;
        }

        public Builder setExpireDays(int expireDays) {
            this.expireDays = expireDays;
            return this;
        }

        /**
         * Takes an int and widens it to the long field, so values above Integer.MAX_VALUE cannot
         * be set through this method.
         */
        public Builder setMaxCachedSize(int maxCachedSize) {
            this.maxCachedSize = maxCachedSize;
            return this;
        }

        public Builder setFlushThreshold(int flushThreshold) {
            this.flushThreshold = flushThreshold;
            return this;
        }

        public Builder setOutFileSize(int outFileSize) {
            this.outFileSize = outFileSize;
            return this;
        }

        /**
         * Each call makes a new config, so one builder can produce several configs.
         */
        public DataCacheConfig build() {
            return new DataCacheConfig(this);
        }
    }
}
