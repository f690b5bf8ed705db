/*
 * Static file helpers for recording storage: recursive deletion, byte copying, resetting a target
 * to an empty file, directory creation, and moving by copy-then-delete. moveToOther builds on
 * copyFile, which calls checkAndResetFile to prepare the target. deleteFileList builds on
 * deleteFile. Copy and move failures are logged and swallowed, so callers learn of them only
 * through return values or by inspecting the files. Each method first asks PatchProxy whether a
 * replacement is registered on changeQuickRedirect and, if so, returns that result instead of
 * running its own body.
 */
package com.meituan.sankuai.navisdk.record.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.record.BaseRecordManager;
import com.sankuai.andytools.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordFileUtil {
    private static final String TAG = "RecordFileUtil";
    /**
     * Shared by every method of this class as the lookup key for PatchProxy redirection.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Deletes every entry and returns true only if all deletions succeeded. A null or empty array
     * counts as success.
     */
    public static boolean deleteFileList(File[] files) {
        Object[] args = {files};
        ChangeQuickRedirect changeQuickRedirect = RecordFileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "1357a409a0e5d33d94460fd4c6715c59", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "1357a409a0e5d33d94460fd4c6715c59")).booleanValue();
        }
        if (files == null || files.length == 0) {
            return true;
        }
        boolean result = true;
        for (File file : files) {
            // deleteFile sits before && so that one failed deletion does not short-circuit the
            // rest. For [a, b] where a fails, b is still deleted and the result is false.
            result = deleteFile(file) && result;
        }
        return result;
    }

    /**
     * Deletes a file, or a directory tree depth-first. A null or non-existent file counts as
     * already deleted and returns true.
     */
    public static boolean deleteFile(File file) {
        Object[] args = {file};
        ChangeQuickRedirect changeQuickRedirect = RecordFileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "9449c411cbad748a1b8cf39bef8374f0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "9449c411cbad748a1b8cf39bef8374f0")).booleanValue();
        }
        boolean result;
        if (file != null && file.exists()) {
            if (!file.isDirectory()) {
                return file.delete();
            }
            if (file.isDirectory()) {
                result = true;
                // Children go first because File.delete fails on a non-empty directory. Each child
                // is still attempted after an earlier one fails.
                for (File child : file.listFiles()) {
                    result = deleteFile(child) && result;
                }
            } else {
                result = true;
            }
            // The directory delete is always attempted, even after a child failed. In that case
            // the method returns false.
            return file.delete() && result;
        }
        return true;
    }

    /**
     * Copies source bytes into dest, replacing any existing content, and does nothing when source
     * is null or missing. Errors are only logged, so callers must inspect dest to know whether the
     * copy is complete, as moveToOther does by comparing lengths.
     */
    public static void copyFile(File source, File dest) {
        Object[] args = {source, dest};
        ChangeQuickRedirect changeQuickRedirect = RecordFileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "a0ecb84fc62436dcd9f81d0d59a5c173", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "a0ecb84fc62436dcd9f81d0d59a5c173");
        } else if (source != null && source.exists()) {
            FileInputStream fileInputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                // Creates dest's parent directories and leaves dest as a fresh empty file before
                // the streams open.
                checkAndResetFile(dest);
                fileInputStream = new FileInputStream(source);
                fileOutputStream = new FileOutputStream(dest);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    // read returns -1 at end of stream, which ends the loop. With 1024-byte
                    // chunks, a 2500-byte file is written as 1024, 1024 and 452 bytes.
                    if (read > 0) {
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
                LogUtils.debugWithThrowable(TAG, "copyFile() called with: source = [" + source + "], dest = [" + dest + "]", e);
            } finally {
                // Streams are closed here so they are released after both a completed copy and a
                // logged failure.
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (Exception closeException) {
                    LogUtils.debugWithThrowable(TAG, "copyFile() called with: source = [" + source + "], dest = [" + dest + "]", closeException);
                }
            }
        }
    }

    /**
     * Makes sure dest's parent directory exists and recreates dest as an empty file. A null dest
     * is ignored. Only IOException is caught, so other exceptions reach the caller.
     */
    public static void checkAndResetFile(File dest) {
        Object[] args = {dest};
        ChangeQuickRedirect changeQuickRedirect = RecordFileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f0aca8b9898a9c27001b94d699b5f7f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f0aca8b9898a9c27001b94d699b5f7f8");
        } else if (dest == null) {
        } else {
            try {
                if (!dest.getParentFile().exists()) {
                    dest.getParentFile().mkdirs();
                }
                if (dest != null && dest.exists()) {
                    // Deleting first makes createNewFile below produce an empty file, since
                    // createNewFile leaves an existing file untouched.
                    dest.delete();
                }
                dest.createNewFile();
            } catch (IOException e) {
                LogUtils.debugWithThrowable(TAG, "checkAndResetFile() called with: dest = [" + dest + "]", e);
            }
        }
    }

    /**
     * Returns true if the path already exists or if mkdirs created it together with its parents.
     * Any exception, such as one from a null dirFile, is logged and yields false.
     */
    public static boolean createDir(File dirFile) {
        Object[] args = {dirFile};
        ChangeQuickRedirect changeQuickRedirect = RecordFileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "de4520928a680b377f8cb66e8a8126e4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "de4520928a680b377f8cb66e8a8126e4")).booleanValue();
        }
        try {
            if (dirFile.exists()) {
                return true;
            }
            return dirFile.mkdirs();
        } catch (Exception e) {
            LogUtils.debugWithThrowable(TAG, "createDir Exception: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Moves by copy-then-delete rather than rename. Returns dest's absolute path, or "" when
     * either argument is null, the source is missing, a file copy is incomplete, or an exception
     * escapes.
     */
    public static String moveToOther(File sourceFile, File destFile) {
        Object[] args = {sourceFile, destFile};
        ChangeQuickRedirect changeQuickRedirect = RecordFileUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "da2a2472b90f9c1494ed0a1b6354d002", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "da2a2472b90f9c1494ed0a1b6354d002");
        } else if (destFile != null && sourceFile != null && sourceFile.exists()) {
            try {
                // Directories are moved entry by entry into destFile, which is created with its
                // parents if absent.
                if (sourceFile.isDirectory()) {
                    if (!destFile.exists()) {
                        destFile.mkdirs();
                    }
                    for (File file : sourceFile.listFiles()) {
                        // Recursion handles nested directories. Each child's destination is
                        // destFile's absolute path plus the separator plus the child's name, so
                        // moving a/ holding x.log to b gives b/x.log.
                        moveToOther(file, new File(destFile.getAbsolutePath() + File.separator + file.getName()));
                    }
                    LogUtils.error(BaseRecordManager.TAG, "moveToOther sourceFile: " + sourceFile.getAbsolutePath() + "    destFile == " + destFile.getAbsolutePath());
                    // Deleting the source directory succeeds only once all of its children are
                    // gone, because File.delete does not remove a non-empty directory.
                    sourceFile.delete();
                } else if (sourceFile.isFile()) {
                    copyFile(sourceFile, destFile);
                    // copyFile swallows its errors, so a regular-file destination of equal length
                    // is the only evidence of success. On a mismatch the source is kept and an
                    // empty string is returned.
                    if (!destFile.isFile() || destFile.length() != sourceFile.length()) {
                        return "";
                    }
                    LogUtils.error(BaseRecordManager.TAG, "moveToOther sourceFile: " + sourceFile.getAbsolutePath() + "destFile == " + destFile.getAbsolutePath());
                    sourceFile.delete();
                }
                // Reached for a moved directory, a copied file, and a source that is neither a
                // directory nor a regular file, which is left in place.
                return destFile.getAbsolutePath();
            } catch (Exception e) {
                LogUtils.debugWithThrowable(BaseRecordManager.TAG, "moveToOther Exception: " + e.getMessage() + "sourceFile == " + sourceFile.getAbsolutePath(), e);
                return "";
            }
        } else {
            return "";
        }
    }
}
