/*
 * Holds one download's bundle name, file path, integer status and record time as a read-only
 * value. Callers fill a Builder through chained setters, and build() stamps the current time
 * before copying everything into a new record. The constructor and build() each ask PatchProxy
 * first and hand the call to accessDispatch when it reports support.
 */
package com.meituan.android.common.aidata.ai.bundle.download.record;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DownloadRecord {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String bundleName;
    private String filePath;
    private int status;
    /**
     * Epoch milliseconds from System.currentTimeMillis(), taken in build(), never passed in by
     * callers.
     */
    private long recordTime;

    public DownloadRecord(Builder builder) {
        // When isSupport is true this body is skipped, so the fields are only copied from the
        // builder on the normal path.
        if (!PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "f6b3ffbfb442442de7820068f19f88ad", 4611686018427387904L)) {
            this.bundleName = builder.bundleName;
            this.filePath = builder.filePath;
            this.status = builder.status;
            this.recordTime = builder.recordTime;
        } else {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "f6b3ffbfb442442de7820068f19f88ad");
        }
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getStatus() {
        return status;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String bundleName;
        private String filePath;
        /**
         * Unset values stay at defaults: status 0, strings null; nothing is validated.
         */
        private int status;
        private long recordTime;

        public Builder setBundleName(String bundleName) {
            this.bundleName = bundleName;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        /**
         * Each call takes a fresh time, so building twice from one builder gives two records with
         * different recordTime values.
         */
        public DownloadRecord build() {
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5084d8600a02dfa406f19e01e263a731", 4611686018427387904L)) {
                this.recordTime = System.currentTimeMillis();
                return new DownloadRecord(this);
            }
            // On the dispatched path the result of accessDispatch is cast and returned, and
            // recordTime is not stamped here.
            return (DownloadRecord) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5084d8600a02dfa406f19e01e263a731");
        }

    }
}
