/*
 * Copies a directory tree into the app's private libs directory, obtained from Context.getDir,
 * which creates it when missing. installLibs hands the source path to copyDirectory. copyDirectory
 * walks the tree recursively and copies regular files through copyFile. Each method defers to
 * PatchProxy.accessDispatch when PatchProxy.isSupport says so.
 */
package com.dianping.video.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareLibUtils {
    private static final String logTag = "ShareLibUtils";
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean installLibs(Context context, String str) {
        if (!PatchProxy.isSupport(new Object[]{context, str}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return copyDirectory(str, context.getDir("libs", 0).getAbsolutePath());
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, str}, this, changeQuickRedirect, false, "")).booleanValue();
    }

    /**
     * Returns false when the source does not exist or when a file copy at this level fails. A
     * failed copy stops the walk there and leaves files already copied in place. The destination
     * directory, with any missing parents, is created before any copy.
     */
    private boolean copyDirectory(String str, String str2) {
        File sourceDir = new File(str);
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, "")).booleanValue();
        } else if (!sourceDir.exists()) {
            return false;
        } else {
            File[] files = sourceDir.listFiles();
            File file = new File(str2);
            if (!file.exists()) {
                file.mkdirs();
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // Subdirectories are mirrored under the same name in the destination by a
                    // recursive call.
                    copyDirectory(files[i].getPath() + "", str2 + File.separator + files[i].getName() + "");
                } else if (files[i].getName().contains("") && !copyFile(files[i].getPath(), str2 + File.separator + files[i].getName())) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Reads the whole source into memory in 1024-byte chunks, then writes it in one call; any
     * exception returns false. The destination is opened before reading starts, so an existing
     * file there is truncated even if the read later fails.
     */
    private boolean copyFile(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, "")).booleanValue();
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        FileOutputStream fileOutputStream = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(str);
            fileOutputStream = new FileOutputStream(str2);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] bArr = new byte[1024];
            while (true) {
                int read = fileInputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
