package com.sankuai.waimai.alita.bundle.download.update;

/**
 * Stand-in for the Alita runtime's description of a bundle to download: its name, zip URL,
 * version, the MD5 it should have and whether it is a debugger's bundle.
 */
public class BundleInfo {
    private String bundleName;
    private String url;
    private String version;
    private String md5;
    private boolean debugBundle;

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isDebugBundle() {
        return debugBundle;
    }

    public void setDebugBundle(boolean debugBundle) {
        this.debugBundle = debugBundle;
    }
}
