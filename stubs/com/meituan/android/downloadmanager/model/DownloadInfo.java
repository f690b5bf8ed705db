/*
 * Stand-in for the maker's download manager (com.meituan.android.downloadmanager): the state of
 * one download, as its callback sees it.
 */
package com.meituan.android.downloadmanager.model;

public class DownloadInfo {
    public String url;
    public String destPath;
    public long curBytes;
    public long totalBytes;
}
