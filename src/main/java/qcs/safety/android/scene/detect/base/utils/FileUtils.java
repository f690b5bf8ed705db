/*
 * Wraps java.io.File path checks, creation, listing, sizing and deletion, treating a null or empty
 * path as invalid and turning missing paths into 0, false or null instead of exceptions. Most
 * public methods validate the path through exists or isValidPath before touching the file system;
 * sizing and name matching delegate to private helpers, and listings come back sorted with
 * directories first.
 */
package qcs.safety.android.scene.detect.base.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileUtils {

    private static final String TAG = "[SSD]" + FileUtils.class.getSimpleName();

    /**
     * Recursive total of all regular files under path; a plain file gives its own length.
     */
    public static long getSize(String path) {
        if (exists(path)) {
            return computeSize(new File(path));
        }
        return 0;
    }

    /**
     * Counts direct children only, files and folders alike, without recursing; an unlistable
     * folder counts as 0.
     */
    public static int countFiles(String path) {
        if (!exists(path)) {
            return 0;
        }

        File target = new File(path);
        if (!target.isDirectory()) {
            return 0;
        }

        File[] files = target.listFiles();
        return files != null ? files.length : 0;
    }

    public static long getFileLength(String path) {
        if (exists(path)) {
            return new File(path).length();
        }
        return 0;
    }

    public static boolean exists(String path) {
        return isValidPath(path) && new File(path).exists();
    }

    /**
     * mkdir creates only the last path segment, so a missing grandparent or an existing plain file
     * at path makes this return false.
     */
    public static boolean createFolder(String path) {
        if (!isValidPath(path)) {
            Logger.debug(TAG, "failed to create new folder, because of invalid path: " + path);
            return false;
        }
        File folder = new File(path);
        if (folder.exists() && folder.isDirectory()) {
            return true;
        }
        Logger.debug(TAG, "create new folder: " + path);
        return folder.mkdir();
    }

    @Nullable
    public static File createFile(String path) {
        if (!isValidPath(path)) {
            Logger.debug(TAG, "failed to create new file, because of invalid path: " + path);
            return null;
        }
        File file = new File(path);
        // An existing path is returned as is, even when it is a directory.
        if (file.exists()) {
            return file;
        }
        File folder = file.getParentFile();
        if (folder == null) {
            Logger.debug(TAG, "failed to create new file, because of empty File instance of its parent folder: " + path);
            return null;
        }
        // The parent is made with a single mkdir, so the file can only be created when the
        // grandparent already exists; otherwise createNewFile throws and null is returned.
        if (!folder.exists()) {
            createFolder(folder.getAbsolutePath());
        }
        try {
            if (file.createNewFile()) {
                return file;
            }
        } catch (IOException ex) {
            Logger.trace(TAG, "failed to crete new file: path = " + path + ", exception info = " + ex.getMessage());
            ex.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static List<File> findFilesByName(String dir, String filterWords) {
        if (!exists(dir)) {
            Logger.debug(TAG, "failed to filter, because directory not exists: " + dir);
            return null;
        }
        // Matching looks at one level only: the direct children of dir, or dir itself when it is a
        // matching plain file.
        return matchFiles(new File(dir), filterWords);
    }

    @Nullable
    public static List<File> listSortedFiles(String path) {
        if (!exists(path)) {
            Logger.debug(TAG, "failed to sort files, because directory not exists: " + path);
            return null;
        }
        File target = new File(path);
        if (!target.isDirectory()) {
            Logger.debug(TAG, "failed to sort files, because target file is not directory: " + path);
            return null;
        }
        File[] files = target.listFiles();
        if (files == null) {
            Logger.debug(TAG, "failed to sort files, because of empty children file: " + path);
            return null;
        }
        // Arrays.asList wraps the array in a fixed-size list, so callers can reorder entries but
        // not add or remove them.
        List<File> fileList = Arrays.asList(files);
        Collections.sort(fileList, (o1, o2) -> compareFiles(o1, o2));
        return fileList;
    }

    /**
     * Orders directories before files and, within a kind, by String.compareTo, which is
     * case-sensitive: "B.log" precedes "a.log".
     */
    private static int compareFiles(File f, File s) {
        boolean fDir = f.isDirectory();
        boolean sDir = s.isDirectory();
        if (fDir == sDir) {
            // Two entries of the same kind are ordered by name.
            return f.getName().compareTo(s.getName());
        }
        return fDir ? -1 : 1;
    }

    public static void deleteFilesExcept(List<File> files, String... excepts) {
        if (files == null || files.isEmpty()) {
            Logger.debug(TAG, "failed to delete file, because of empty file list.");
            return;
        }

        // Names are matched exactly against File.getName, so an except entry must be a bare file
        // name, not a path; delete results are ignored, and a non-empty directory stays because
        // File.delete fails on it.
        List<String> excludes = Arrays.asList(excepts.clone());
        for (File file : files) {
            if (file == null) {
                continue;
            }
            if (excludes != null && !excludes.contains(file.getName())) {
                file.delete();
            }
        }
    }

    public static void deletePaths(String... paths) {
        if (paths == null || paths.length == 0) {
            Logger.debug(TAG, "failed to delete file, because of empty file.");
            return;
        }
        for (String path : paths) {
            // Each path is deleted independently and its result ignored, so one failure does not
            // stop the rest.
            new File(path).delete();
        }
    }

    private static boolean isValidPath(String path) {
        return !TextUtils.isEmpty(path);
    }

    /**
     * Sums file lengths depth-first; directories add nothing of their own, and an unlistable one
     * contributes 0.
     */
    private static long computeSize(@NonNull File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] files = file.listFiles();
        if (files == null) {
            return total;
        }
        for (File child : files) {
            total += computeSize(child);
        }
        return total;
    }

    private static List<File> matchFiles(@NonNull File file, String filter) {
        // Matching is a case-sensitive substring test on the name, e.g. filter "crash" matches
        // "app_crash_1.log".
        if (file.isFile() && file.getName().contains(filter)) {
            return Arrays.asList(file);
        }
        List<File> files = new ArrayList<>();
        File[] children = file.listFiles();
        // a plain file that does not match has no children
        if (children == null) {
            return files;
        }
        for (File child : children) {
            if (child == null || TextUtils.isEmpty(child.getName())) {
                continue;
            }
            if (child.getName().contains(filter)) {
                files.add(child);
            }
        }
        return files;
    }
}
