package com.sankuai.xm.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.sankuai.xm.base.lifecycle.LifecycleManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the IM SDK's file helpers: directories, paths, zips and streams, sizes as text, mime
 * types from names, text files read and written.
 */
public class FileUtils {

    /** A directory under the app's files, made if missing. */
    public static File getDirectory(String relative) {
        Context context = LifecycleManager.getInstance().getContext();
        File root = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(root, relative);
        dir.mkdirs();
        return dir;
    }

    /** The path of the name inside the directory. */
    public static String combinePath(String directory, String name) {
        return new File(directory, name).getPath();
    }

    /** The last segment of the address's path (no query or fragment). */
    public static String fileNameFromUrl(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Deletes a file or a directory with all in it. */
    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** Zips the files and directories (with all in them) into the destination file. */
    public static boolean zip(String destination, String[] paths) {
        try {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(destination));
            try {
                for (String path : paths) {
                    File file = new File(path);
                    add(out, file, file.getName());
                }
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    add(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        if (!file.isFile()) {
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        out.closeEntry();
    }

    /** The file's size in bytes (0 when it is missing). */
    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }

    public static InputStream openInputStream(String path) throws IOException {
        return new FileInputStream(path);
    }

    /** Opens the file for writing, making its directory if missing. */
    public static OutputStream openOutputStream(String path) throws IOException {
        File parent = new File(path).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return new FileOutputStream(path);
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }

    /** Makes an empty file, and its directory if missing. */
    public static boolean createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return file.createNewFile();
    }

    public static OutputStream openOutputStream(String path, boolean append) throws IOException {
        File parent = new File(path).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return new FileOutputStream(path, append);
    }

    public static long length(String path) {
        return getFileSize(path);
    }

    /** Moves a file, replacing what stands at the target. */
    public static boolean move(String from, String to) {
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        if (target.exists() && !target.delete()) {
            return false;
        }
        return new File(from).renameTo(target);
    }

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
