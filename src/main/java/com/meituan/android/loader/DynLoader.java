package com.meituan.android.loader;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * Loads native libraries that the app gets after install. A library is available once its file
 * (lib&lt;name&gt;.so) lies in the loader's folder ({@link #setLibraryDir}); there is no download
 * service here, so a download request ends at once: in success when every library asked for is
 * there, else in failure.
 */
public final class DynLoader {
    private static volatile File sLibraryDir;

    private DynLoader() {
    }

    public static void setLibraryDir(File dir) {
        sLibraryDir = dir;
    }

    private static File libraryFile(String name) {
        File dir = sLibraryDir;
        return dir == null || name == null ? null : new File(dir, "lib" + name + ".so");
    }

    public static boolean available(String name, int type) {
        File file = libraryFile(name);
        return file != null && file.isFile();
    }

    public static boolean available(Context context, String name, int type) {
        if (sLibraryDir == null && context != null) {
            sLibraryDir = context.getDir("dynloader", Context.MODE_PRIVATE);
        }
        return available(name, type);
    }

    public static boolean load(String name) {
        File file = libraryFile(name);
        if (file == null || !file.isFile()) {
            return false;
        }
        try {
            System.load(file.getAbsolutePath());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static void toggleDownload(DynDownloadCallback callback, LoadParams params, boolean updateBundle) {
        if (callback == null) {
            return;
        }
        List<String> names = params == null ? null : params.getSoNames();
        boolean all = names != null && !names.isEmpty();
        if (all) {
            for (String name : names) {
                if (!available(name, 1)) {
                    all = false;
                    break;
                }
            }
        }
        if (all) {
            callback.onDynDownloadSuccess();
        } else {
            callback.onDynDownloadFailure();
        }
    }
}
