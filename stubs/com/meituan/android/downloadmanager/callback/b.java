/*
 * Stand-in for the maker's download manager (com.meituan.android.downloadmanager): its short-named
 * callback, the DownloadCallback under the names its callers override (a start, b progress,
 * c complete, a(Exception) failure, b(Exception) time-out).
 */
package com.meituan.android.downloadmanager.callback;

import com.meituan.android.downloadmanager.model.DownloadInfo;

public abstract class b implements DownloadCallback {

    public abstract void a(DownloadInfo info);

    public abstract void b(DownloadInfo info);

    public abstract void c(DownloadInfo info);

    public abstract void a(Exception e);

    public abstract void b(Exception e);

    @Override
    public void onLoadStart(DownloadInfo info) {
        a(info);
    }

    @Override
    public void onLoadProgress(DownloadInfo info) {
        b(info);
    }

    @Override
    public void onLoadComplete(DownloadInfo info) {
        c(info);
    }

    @Override
    public void onLoadFailure(Exception e) {
        a(e);
    }

    @Override
    public void onLoadTimeOut(Exception e) {
        b(e);
    }
}
