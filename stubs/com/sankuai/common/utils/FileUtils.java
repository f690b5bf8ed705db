package com.sankuai.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Stand-in for the maker's common utils: text files written, read and deleted by path. */
public final class FileUtils {
    private FileUtils() {
    }

    /** Writes the text to the file (appending or replacing); false when it can't be written. */
    public static boolean writeToFile(File file, String text, boolean append) {
        if (file == null || text == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    public static boolean writeToPath(String path, String text, boolean append) {
        return path != null && writeToFile(new File(path), text, append);
    }

    /** The file's text, or null when it is missing or unreadable. */
    public static String readFile(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return new String(IOUtils.readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** Deletes the folder with everything in it. */
    public static boolean deleteDirectory(String path) {
        return path != null && deleteTree(new File(path));
    }

    private static boolean deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        return file.delete();
    }
}
