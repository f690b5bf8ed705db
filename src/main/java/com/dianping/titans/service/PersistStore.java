package com.dianping.titans.service;

import android.webkit.WebView;

/**
 * Where the service worker's archive is kept for the app's pages: one archive, reached from any
 * page's WebView; a page without a WebView has none.
 */
public final class PersistStore {

    private static ArchiveManager archiveManager;

    private PersistStore() {
    }

    public static synchronized ArchiveManager getArchiveManager(WebView webView) {
        if (webView == null) {
            return null;
        }
        if (archiveManager == null) {
            archiveManager = new ArchiveManager();
        }
        return archiveManager;
    }
}
