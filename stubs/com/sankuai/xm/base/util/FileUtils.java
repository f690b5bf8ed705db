package com.sankuai.xm.base.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Stand-in for the IM SDK's file helpers: sizes as text, mime types from names, text files read and
 * written.
 */
public class FileUtils {

    /** 512 -> "512B", 2048 -> "2.0K", 3145728 -> "3.0M", 1073741824 -> "1.0G". */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.1fK", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fM", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1fG", size / (1024.0 * 1024 * 1024));
    }

    /** The mime type that the name's extension stands for, or null when it has none known. */
    public static String getMimeType(String fileName) {
        if (TextUtils.isEmpty(fileName) || fileName.lastIndexOf('.') < 0) {
            return null;
        }
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        if ("txt".equals(ext) || "log".equals(ext)) {
            return "text/plain";
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    public static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** Writes the text (UTF-8) to the file, after what it holds when appending; false when it can't. */
    public static boolean writeFile(File file, String text, boolean append) {
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
