/*
 * Makes one native library available through DynLoader and reports the outcome to a
 * LibraryCallback. load, which run simply calls, loads at once when DynLoader.available says the
 * library is present. Otherwise it goes through download, which requests the library and loads it
 * after a successful download. Each path ends in one onLibraryLoaded(loaded, libraryName) call,
 * with false after a failed load or a failed download. LoaderManager supplies itself as that
 * callback.
 */
package com.meituan.android.edfu.cardscanner.model;

import android.support.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.utils.Logger;
import com.meituan.android.loader.DynDownloadCallback;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.LoadParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class LibraryLoader implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "LibraryLoader";
    private String libraryName;
    private LibraryCallback callback;

    /**
     * The callback is required: every outcome is delivered to it with no null check.
     */
    public LibraryLoader(String libraryName, @NonNull LibraryCallback callback) {
        if (PatchProxy.isSupport(new Object[]{libraryName, callback}, this, changeQuickRedirect, false, "80c985bb53deab3f9c687cc3bc4e5953", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{libraryName, callback}, this, changeQuickRedirect, false, "80c985bb53deab3f9c687cc3bc4e5953");
            return;
        }
        this.libraryName = libraryName;
        this.callback = callback;
    }

    public void load() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "992c2533da12a56698a67e81927861d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "992c2533da12a56698a67e81927861d2");
            return;
        }
        // The load result is reported straight away on this branch; the download branch reports
        // only later, from inside the DynDownloadCallback.
        if (DynLoader.available(libraryName, 1)) {
            Logger.logInfo(TAG, "start to load library " + libraryName);
            boolean loaded = DynLoader.load(libraryName);
            Logger.logInfo(TAG, "load " + (loaded ? "success" : "failed"));
            callback.onLibraryLoaded(loaded, libraryName);

        } else {
            download();
        }
    }

    /**
     * run lets the loader be handed to anything that takes a Runnable, as LoaderManager does; it
     * does no more than call load.
     */
    @Override
    public void run() {
        // As in every method here, a true PatchProxy.isSupport hands the call to accessDispatch
        // and skips the body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "705a1bccd31a7fdb45a6e2d4a0898d48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "705a1bccd31a7fdb45a6e2d4a0898d48");
            return;
        }
        load();
    }

    private void download() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb2e7d3680a3dbd15a98a67c6b21caac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb2e7d3680a3dbd15a98a67c6b21caac");
            return;
        }
        Logger.logInfo(TAG, "start to download " + libraryName);
        List<String> downloadList = new ArrayList<>();
        downloadList.add(libraryName);
        // The request names only this library through setSoNames, so each LibraryLoader downloads
        // just its own entry.
        LoadParams params = new LoadParams.LoadParamsBuilder().setSoNames(downloadList).build();
        DynLoader.toggleDownload(new DynDownloadCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDynDownloadSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de8e1a23e3db5e0744be8d1bb4836ef1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de8e1a23e3db5e0744be8d1bb4836ef1");
                    return;
                }
                Logger.logInfo(TAG, "download success");
                // A successful download is followed by a load whose result can still be false, and
                // that result is passed on as it is.
                boolean loaded = DynLoader.load(libraryName);
                callback.onLibraryLoaded(loaded, libraryName);
                Logger.logInfo(TAG, "load" + (loaded ? "success" : "failed"));

            }

            @Override
            public void onDynDownloadFailure() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67f0dd578041b5b4bb8ac74816567bf9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67f0dd578041b5b4bb8ac74816567bf9");
                    return;
                }
                Logger.logInfo(TAG, "download failed");
                // A failed download is reported as a failed load, so callers see one kind of
                // outcome for both cases.
                callback.onLibraryLoaded(false, libraryName);

            }
        }, params, false);
    }
}
