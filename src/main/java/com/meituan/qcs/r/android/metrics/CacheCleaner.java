/*
 * Static helpers that delete an app's local data: the cache dir, the databases and shared_prefs
 * folders, the files dir, external cache and external files, plus one named database. Every
 * directory cleaner ends in deleteRecursively, which deletes children depth-first before the
 * directory itself and treats a null or absent path as already cleared. A true result means the
 * top target was removed or there was nothing to remove. A child that fails to delete is not
 * reported directly; it leaves its parent non-empty, so the parent's final delete returns false.
 */
package com.meituan.qcs.r.android.metrics;

import android.content.Context;
import android.os.Environment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class CacheCleaner {
    public static ChangeQuickRedirect patchRedirect;

    public static boolean clearCache(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true,
                "8735b836ebac8dc2e99e777951e83e3e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true,
                    "8735b836ebac8dc2e99e777951e83e3e");
        }
        return deleteRecursively(context.getCacheDir());
    }

    public static boolean clearDatabases(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true,
                "ab5e5ed4c226dcd3ba815551339bb998", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true,
                    "ab5e5ed4c226dcd3ba815551339bb998");
        }
        // The databases and shared_prefs folders are found as siblings of the files dir, so <data
        // dir>/files gives <data dir>/databases.
        if (hasAppDataDir(context)) {
            return deleteRecursively(new File(context.getFilesDir().getParentFile().getPath() + "/databases"));
        }
        // With no data dir to resolve there is nothing to delete, so the call reports success.
        return true;
    }

    public static boolean clearSharedPrefs(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true,
                "595f58d3ea95c2708e997890fc63d99d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true,
                    "595f58d3ea95c2708e997890fc63d99d");
        }
        if (hasAppDataDir(context)) {
            return deleteRecursively(new File(context.getFilesDir().getParentFile().getPath() + "/shared_prefs"));
        }
        return true;
    }

    private static boolean hasAppDataDir(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true,
                "ce729ba287ed86ac9844be0476c450b9", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true,
                    "ce729ba287ed86ac9844be0476c450b9");
        }
        // Protects the getFilesDir().getParentFile() chain that both callers build their paths
        // from.
        return (context.getFilesDir() != null) && (context.getFilesDir().getParentFile() != null);
    }

    public static boolean deleteDatabase(Context context, String name) {

        if (PatchProxy.isSupport(new Object[]{context, name}, null, patchRedirect, true,
                "1a77065ac4f8b74a5f01731641ebf40c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, name}, null, patchRedirect, true,
                    "1a77065ac4f8b74a5f01731641ebf40c");
        }
        // Delegates to Context.deleteDatabase, which returns false when the database was not
        // deleted.
        return context.deleteDatabase(name);
    }

    public static boolean clearFilesDir(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true,
                "917f0a5a3259620316567f64640ba945", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true,
                    "917f0a5a3259620316567f64640ba945");
        }
        return deleteRecursively(context.getFilesDir());
    }

    public static boolean clearExternalCache(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true,
                "854babbfb74fc62d3ac2563056239d3d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true,
                    "854babbfb74fc62d3ac2563056239d3d");
        }
        // External storage is touched only when mounted. An unmounted state and any exception both
        // return true, the same as a finished clean.
        try {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                return deleteRecursively(context.getExternalCacheDir());
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean clearExternalFiles(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true,
                "484a232ef0534fc46390349ef378c6c6", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true,
                    "484a232ef0534fc46390349ef378c6c6");
        }
        try {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                // A null type selects the root of the app's external files dir rather than a typed
                // subfolder.
                return deleteRecursively(context.getExternalFilesDir(null));
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    public static String clearDatabasesResult(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true,
                "f262e2b49dfc7280133123cbc15e3de6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true,
                    "f262e2b49dfc7280133123cbc15e3de6");
        }
        // Turns the boolean into text with a trailing comma, so success gives "true,".
        return clearDatabases(context) + ",";
    }

    private static boolean deleteRecursively(File file) {

        if (PatchProxy.isSupport(new Object[]{file}, null, patchRedirect, true,
                "5076ab478cb20eedce3d8e5e27500f87", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{file}, null, patchRedirect, true,
                    "5076ab478cb20eedce3d8e5e27500f87");
        }
        if (file == null || !file.exists()) {
            return true;
        }

        if (file.isDirectory()) {

            // listFiles returns null when the directory cannot be read; only the directory's own
            // delete is then tried.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // The child's result is ignored here; a child that survives makes the final
                    // delete of this directory fail.
                    deleteRecursively(child);
                }
            }
        }

        return file.delete();
    }

}
