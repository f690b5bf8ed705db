package com.meituan.qcs.r.module.knb.venus;

/**
 * The image service (Venus) environments: where photos are uploaded and where an uploaded file's
 * key is read back from.
 */
public enum Environment {
    PRODUCT("https://venus.example/", "https://img.example/"),
    TEST("http://venus.test.example/", "http://img.test.example/");

    public final String uploadUrl;
    public final String downloadUrl;

    Environment(String uploadUrl, String downloadUrl) {
        this.uploadUrl = uploadUrl;
        this.downloadUrl = downloadUrl;
    }
}
