/*
 * Operations of a bundle loader: checking and loading named bundles, synchronously or
 * asynchronously, opening a named stream, and querying load state and patch version by ABI and
 * Android code. Clearing, status and debug mode are also part of the contract.
 */
package com.meituan.android.loader;

import android.content.Context;

import java.io.InputStream;

public interface LoaderCore {
    boolean isAvailable(String name);

    void loadBundle(DynDownloadCallback callback, LoadParams params, boolean updateBundle);

    void loadBundleAsync(DynDownloadCallback callback, boolean isAsync);

    InputStream openStream(Context context, String name);

    void setListener(DynDownloadCallback callback);

    boolean isLoaded(String name, int androidCode);

    String getPatchVersion(String abi, int androidCode);

    void clear();

    int getStatus();

    void setDebugMode(boolean debugMode);
}
