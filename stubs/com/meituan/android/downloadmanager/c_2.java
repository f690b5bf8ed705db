/*
 * Stand-in for the maker's download manager (com.meituan.android.downloadmanager): its short-named
 * entry, which hands downloads and cancels to the DownloadManager stand-in.
 */
package com.meituan.android.downloadmanager;

import android.content.Context;

import com.meituan.android.downloadmanager.callback.b;

public class c_2 {

    private final DownloadManager manager;

    private c_2(DownloadManager manager) {
        this.manager = manager;
    }

    public static c_2 a(Context context) {
        return new c_2(DownloadManager.getInstance(context));
    }

    public void a(String url, String destDir, String md5, String tag, b callback) {
        manager.download(url, destDir, md5, tag, callback);
    }

    public void a(String url, b callback) {
        manager.cancel(url);
    }
}
