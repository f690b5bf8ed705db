package com.sankuai.waimai.alita.bundle.model;

/**
 * A loaded bundle: its name, type ("js"), version, the folder it was read from, its script and
 * that script's md5, and whether it runs for the debugger.
 */
public class BundleModel {
    private final String bundleName;
    private final String type;
    private final String version;
    private final String dirPath;
    private final String script;
    private final String md5;
    private boolean debug;

    public BundleModel(String bundleName, String type, String version, String dirPath, String script, String md5) {
        this.bundleName = bundleName;
        this.type = type;
        this.version = version;
        this.dirPath = dirPath;
        this.script = script;
        this.md5 = md5;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getScript() {
        return script;
    }

    public String getMd5() {
        return md5;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
