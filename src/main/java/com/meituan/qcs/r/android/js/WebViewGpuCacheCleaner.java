/*
 * Detects when the app process switches between 32-bit and 64-bit since the previous run and then
 * wipes WebView state. On a switch it clears the WebView Chromium shared preferences and deletes
 * the WebView GPU cache directory. The last seen architecture is kept as a boolean in
 * PreferenceStore, and is64Bit caches its answer in a static tri-state int. Any exception during
 * the check or cleanup is printed and swallowed.
 */
package com.meituan.qcs.r.android.js;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public final class WebViewGpuCacheCleaner {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String chromiumPrefsName = "WebViewChromiumPrefs";
    private static final String webViewDirName = "app_webview";
    private static final String gpuCacheDirName = "GPUCache";
    private static final String archKeyName = "key_AArch";
    /**
     * -1 means not yet determined, 0 means 32-bit and 1 means 64-bit.
     */
    private static int cachedIs64Bit = -1;

    // Clears the WebView prefs and GPU cache when the process architecture differs from the last run
    public static void fixGpuCacheOnArchChange() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "db2f6522c4173df831bb501dd0d8baae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "db2f6522c4173df831bb501dd0d8baae");
            return;
        }
        // Context.getDataDir, used below, is only available from API 24 (N), so older devices skip
        // the whole check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        try {
            // With no stored value this defaults to false. A first run in a 32-bit process clears
            // nothing, while a first 64-bit run clears the caches and stores true.
            boolean lastIs64Bit = PreferenceStore.getDefault().getBoolean(archKeyName, false);
            boolean current = is64Bit();
            if (current == lastIs64Bit) {
                return;
            }
            // The new architecture is saved before cleanup, so if deletion throws, the next launch
            // does not retry.
            PreferenceStore.getDefault().putBoolean(archKeyName, current);
            final Context context = AppContext.getContext();
            context.getSharedPreferences(chromiumPrefsName, Context.MODE_PRIVATE).edit().clear().apply();
            // Builds <dataDir>/app_webview/GPUCache.
            File cacheDir = new File(context.getDataDir() + File.separator + webViewDirName + File.separator + gpuCacheDirName);
            deleteRecursively(cacheDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean is64Bit() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "48997e258c210e1a7e75419ded028988", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "48997e258c210e1a7e75419ded028988");
        }
        // Once set to 0 or 1 the cached answer is returned without querying Process again.
        if (cachedIs64Bit >= 0) {
            return cachedIs64Bit == 1;
        }
        // Process.is64Bit exists from API 23 (M). Below that the cache stays at -1, so the result
        // is false and this branch is re-evaluated on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cachedIs64Bit = Process.is64Bit() ? 1 : 0;
        }
        return cachedIs64Bit == 1;
    }

    private static void deleteRecursively(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, "6e752fc5b66314f9cbd3cefcf5d0711a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, "6e752fc5b66314f9cbd3cefcf5d0711a");
            return;
        }
        // Children are removed first because File.delete cannot remove a non-empty directory. A
        // missing path is neither a directory nor deletable, so it is a no-op.
        if (file.isDirectory()) for (File d: file.listFiles()) deleteRecursively(d);
        file.delete();
    }
}
