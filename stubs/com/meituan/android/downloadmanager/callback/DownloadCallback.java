/*
 * Stand-in for the maker's download manager (com.meituan.android.downloadmanager): what a download
 * tells its caller, in order start, progress..., then complete, failure or time-out.
 */
package com.meituan.android.downloadmanager.callback;

import com.meituan.android.downloadmanager.model.DownloadInfo;

public interface DownloadCallback {

    void onLoadStart(DownloadInfo info);

    void onLoadProgress(DownloadInfo info);

    void onLoadComplete(DownloadInfo info);

    void onLoadFailure(Exception e);

    void onLoadTimeOut(Exception e);
}
