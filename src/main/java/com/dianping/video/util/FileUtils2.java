/*
 * Static helpers that check, open, delete, rename and copy files named by path strings, and that
 * test whether external storage is mounted. Every method first asks PatchProxy whether the shared
 * static redirector takes the call; when it does, the dispatched result is returned and the body
 * below is skipped. Otherwise the methods work straight on java.io.File and streams. Failures are
 * printed and turned into null, false or a silent no-op rather than thrown, so callers must check
 * return values.
 */
package com.dianping.video.util;

import android.os.Environment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils2 {
    /**
     * Shared by every method here as the hook handed to PatchProxy; while it does not support a
     * call, the method's own body runs.
     */
    public static ChangeQuickRedirect redirector;
    public static boolean isExternalStorageMounted() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "74945ae39821bb693b4da5b687c2b70a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "74945ae39821bb693b4da5b687c2b70a");
        }
        // Compares the Android storage state string with "mounted", so any other state, such as
        // read-only or removed, yields false.
        return Environment.getExternalStorageState().equals("mounted");
    }

    public static boolean fileExists(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "02c710d5286bf286f4aea1ff75e76818", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "02c710d5286bf286f4aea1ff75e76818");
        } else if (ByteUtils.isEmpty(str)) {
            return false;
        } else {
            return new File(str).exists();
        }
    }

    public static void deleteFile(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "dee88039ae2b01e2cb44c7c193e3eaf1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "dee88039ae2b01e2cb44c7c193e3eaf1");
        } else if (ByteUtils.isNotEmpty(str)) {
            File file = new File(str);
            if (file.exists()) {
                try {
                    // The boolean from delete is not checked, so a file that cannot be removed is
                    // left in place without notice.
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The caller owns the returned stream and must close it; a path that cannot be opened, such as
     * a missing file, gives null instead of an exception.
     */
    public static FileInputStream openInputStream(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "5c39375217bc67fa55a2af37f72ee629", 4611686018427387904L)) {
            return (FileInputStream) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "5c39375217bc67fa55a2af37f72ee629");
        }
        FileInputStream fileInputStream = null;
        try {
            File file = new File(str);
            return new FileInputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            return fileInputStream;
        }
    }

    public static FileOutputStream openOutputStream(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "67315cd3d1bbff1e0b7355736d4b80ab", 4611686018427387904L)) {
            return (FileOutputStream) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "67315cd3d1bbff1e0b7355736d4b80ab");
        }
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(str);
            // Deleting and recreating means any earlier content is always discarded; the results
            // of delete and createNewFile are ignored, and only a thrown exception leads to null.
            if (file.exists()) {
                file.delete();
            }
            // If the parent directory does not exist, createNewFile throws IOException and the
            // method returns null.
            file.createNewFile();
            return new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            return fileOutputStream;
        }
    }

    /**
     * Behaves like openOutputStream but wraps the stream in a buffer, so the caller must flush or
     * close it before the bytes reach the file.
     */
    public static BufferedOutputStream openBufferedOutputStream(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "6e4a9fa3c73638dc6b370e290e33d56c", 4611686018427387904L)) {
            return (BufferedOutputStream) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "6e4a9fa3c73638dc6b370e290e33d56c");
        }
        BufferedOutputStream bufferedOutputStream = null;
        try {
            File file = new File(str);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            return new BufferedOutputStream(new FileOutputStream(file));
        } catch (Exception e) {
            e.printStackTrace();
            return bufferedOutputStream;
        }
    }

    public static void renameFile(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "c47b2a5784fd85dc266135ad4989d2ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "c47b2a5784fd85dc266135ad4989d2ca");
        } else if (ByteUtils.isNotEmpty(str) && ByteUtils.isNotEmpty(str2)) {
            // The target is cleared first so the rename can take its place. This happens only
            // when the source exists.
            File file = new File(str2);
            if (file.exists() && new File(str).exists()) {
                file.delete();
            }
            // When the source is missing, nothing else happens and an existing target stays
            // untouched.
            File file2 = new File(str);
            if (file2.exists()) {
                try {
                    // renameTo reports failure through its boolean, which is ignored here, so the
                    // catch only sees thrown exceptions.
                    file2.renameTo(new File(str2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean copyFile(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "c259abcf440d80ff57c97f17ff6e228f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "c259abcf440d80ff57c97f17ff6e228f");
        }
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(str);
            // Opening the destination creates it or truncates existing content; if this throws,
            // the already opened input is still closed in finally.
            outputStream = new FileOutputStream(str2);
            byte[] buffer = new byte[1024];
            while (true) {
                // Copies in chunks of at most 1024 bytes: a 2500-byte file is read as 1024, 1024
                // and 452 bytes, then read returns -1 and the loop ends after three writes.
                int read = inputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            // True is returned only after the whole source has been written; the streams are still
            // closed in finally before the caller receives it.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the destination may keep a partial copy, since nothing removes it.
            return false;
        } finally {
            // each stream is closed on its own so one failure does not skip the other
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
