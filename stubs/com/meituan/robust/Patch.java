package com.meituan.robust;

/**
 * Stand-in for the Robust hot-fix SDK's patch: a named patch file. No patch server is here, so
 * none is ever fetched or applied.
 */
public class Patch {
    private String name;
    private String md5;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
