/*
 * Carries one resource's record as read-only getters over private fields, and the nested Builder,
 * which can reach those fields, is the only writer. Each builder setter writes straight into the
 * one instance the builder holds and returns the builder for chaining, and build() hands back that
 * same instance.
 */
package com.meituan.met.mercury.load.core;

/** A dynamically delivered resource: its business, name, version, file and state, as ResourceDao keeps them. */
public class DDResource {
    /**
     * Every field keeps its Java default (null, 0 or false) unless the builder set it; c_2, for
     * example, sets only business, name, localPath and downloaded, so its results have null
     * version, md5, tags and url and zero mode, isNewest and deleteState.
     */
    private String business;
    private String name;
    private String version;
    private String md5;
    private String tags;
    private String url;
    /**
     * c_2 fills this with the absolute path of the file it found.
     */
    private String localPath;
    private int mode;
    private int isNewest;
    private int deleteState;
    private boolean downloaded;

    public String getBusiness() {
        return business;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMd5() {
        return md5;
    }

    public String getTags() {
        return tags;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getMode() {
        return mode;
    }

    public int getIsNewest() {
        return isNewest;
    }

    public int getDeleteState() {
        return deleteState;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public static class Builder {
        /**
         * Created once per Builder, so setters called after build() still change the object
         * already returned.
         */
        private final DDResource res = new DDResource();

        public Builder setBusiness(String business) {
            res.business = business;
            return this;
        }

        public Builder setName(String name) {
            res.name = name;
            return this;
        }

        public Builder setVersion(String version) {
            res.version = version;
            return this;
        }

        public Builder setMd5(String md5) {
            res.md5 = md5;
            return this;
        }

        public Builder setTags(String tags) {
            res.tags = tags;
            return this;
        }

        public Builder setUrl(String url) {
            res.url = url;
            return this;
        }

        public Builder setLocalPath(String localPath) {
            res.localPath = localPath;
            return this;
        }

        public Builder setMode(int mode) {
            res.mode = mode;
            return this;
        }

        public Builder setIsNewest(int isNewest) {
            res.isNewest = isNewest;
            return this;
        }

        public Builder setDeleteState(int deleteState) {
            res.deleteState = deleteState;
            return this;
        }

        public Builder setDownloaded(boolean downloaded) {
            res.downloaded = downloaded;
            return this;
        }

        /**
         * No copy is made: calling build() twice returns the same object.
         */
        public DDResource build() {
            return res;
        }
    }
}
