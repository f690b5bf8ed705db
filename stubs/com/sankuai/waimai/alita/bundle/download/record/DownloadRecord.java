package com.sankuai.waimai.alita.bundle.download.record;

/**
 * Stand-in for the Alita runtime's record of one bundle download: the bundle it is for.
 */
public class DownloadRecord {
    private String bundleId;

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }
}
