package com.meituan.shadowsong.mss;

/** Stand-in for the maker's MSS uploader callback: told whether the file reached the store. */
public interface UploadCallback {
    void onSuccess();

    void onFailure();
}
