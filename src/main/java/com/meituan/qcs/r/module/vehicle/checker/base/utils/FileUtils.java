/*
 * Static helpers over java.io.File that take path strings. isFileExists treats a null or empty
 * path as absent. getOrCreateFile creates a missing file or a single directory level, and getFile
 * calls it for a plain file. deleteFile relies on isFileExists, so deleting something absent
 * counts as success. Creation errors are printed, not thrown.
 */
package com.meituan.qcs.r.module.vehicle.checker.base.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Returns false for a null or empty path without touching the file system.
     */
    public static boolean isFileExists(String path) {
        Object[] objArr = {path};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "21d307e91bb6a48b0165fa870bfac339", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "21d307e91bb6a48b0165fa870bfac339")).booleanValue();
        }
        boolean isExists = false;
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        isExists = file.exists();

        return isExists;
    }

    /**
     * Creates an empty file if nothing exists at the path, because it passes isDir as false.
     */
    public static File getFile(String path) {
        Object[] objArr = {path};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4844402e63e3ea89910a88cd723ba903", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4844402e63e3ea89910a88cd723ba903");
        }
        return getOrCreateFile(path, false);
    }

    /**
     * Returns null only for a null or empty path. Otherwise it returns the File even when creation
     * failed, so the result alone does not show that the file or directory exists.
     */
    public static File getOrCreateFile(String path, boolean isDir) {
        Object[] objArr = {path, Byte.valueOf(isDir ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5413cd973e2f7e0054413f7e06b96770", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5413cd973e2f7e0054413f7e06b96770");
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);
        if (!file.exists()) {
            if (isDir) {
                // mkdir creates only the last path element; if a parent is missing it returns
                // false and the returned File still does not exist.
                file.mkdir();
            } else {
                try {
                    // A missing parent directory makes this throw an IOException, which is printed
                    // and then ignored.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }

    /**
     * Returns true for a null, empty or non-existent path; otherwise it returns File.delete, which
     * is false for a non-empty directory.
     */
    public static boolean deleteFile(String path) {
        Object[] objArr = {path};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5b3eadcdf19dc662db33709171a84343", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5b3eadcdf19dc662db33709171a84343")).booleanValue();
        }
        if (!isFileExists(path)) {
            return true;
        }

        File file = new File(path);
        return file.delete();
    }
}
