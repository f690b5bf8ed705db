package com.meituan.met.mercury.load.bean;

/** A resource by its name (id) and version. */
public class ResourceIdVersion {
    public String id;
    public String version;

    public ResourceIdVersion(String id, String version) {
        this.id = id;
        this.version = version;
    }
}
