/*
 * Static storage helpers for looking up directories and files by name with an external flag,
 * fetching SharedPreferences by name, deleting files, reading and appending text, copying files,
 * measuring size recursively and formatting a size for display. Lookups that need the app context
 * read it from ContextHolder and return null when it is absent. getStorageFile builds on
 * getStorageDir, so a missing context passes through both as null. appendText and appendLine both
 * delegate to appendToFile and differ only in the trailing newline. The read, append, copy and
 * size helpers catch their I/O errors and return an empty string, false, a partial size or a
 * printed stack trace instead of throwing.
 */
package com.sankuai.meituan.mapfoundation.storage;

import android.content.SharedPreferences;
import android.util.Log;

import com.meituan.android.cipstorage.q;
import com.meituan.android.cipstorage.u;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.singleton.ContextHolder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;

/**
 * 存储相关的工具类，主要提供sharedPreference与文件 读写接口等封装
 */
public class StorageUtils {
    /**
     * Static methods pass null as the instance to PatchProxy; when it accepts the call, the
     * dispatched result replaces the body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * 获取路径
     *
     * @param name     存储路径名
     * @param external 是否在外部存储中
     */
    public static File getStorageDir(String name, boolean external) {
        Object[] args = {name, new Byte(external ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(args, null, patchRedirect, true, "");
        }
        // Returns null when there is no context, so callers must null-check before using the File.
        if (ContextHolder.getContext() == null) {
            return null;
        }
        // This is the same lookup as getNamedDir with an empty category. The result of mkdirs is
        // not checked, so the File is returned whether or not the directory now exists.
        File file = q.a(ContextHolder.getContext(), name, "",
                external ? u.c : u.e);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 根据name获取缓存stting
     */
    public static SharedPreferences getPrefs(String name) {
        Object[] args = {name};
        if (PatchProxy.isSupport(args, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(args, null, patchRedirect, true, "");
        }
        // Returns null while ContextHolder has no context.
        if (ContextHolder.getContext() == null) {
            return null;
        }
        return q.a(ContextHolder.getContext(),
                name, 2).a();
    }

    /**
     * 获取存储路径
     *
     * @param name     存储路径名
     * @param category 子标签标识
     * @param external 是否在外部存储中
     */
    public static File getNamedDir(String name, String category, boolean external) {
        Object[] args = {name, category, new Byte(external ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(args, null, patchRedirect, true, "");
        }
        if (ContextHolder.getContext() == null) {
            return null;
        }
        // The external flag selects u.c, otherwise u.e, and the directory is created on its first
        // request if absent.
        File file = q.a(ContextHolder.getContext(), name, category,
                external ? u.c : u.e);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 获取存储文件
     *
     * @param path     文件路径
     * @param filename 文件名称
     * @param external 是否在外部存储中
     */
    public static File getStorageFile(String path, String filename, boolean external) {
        Object[] args = {path, filename, new Byte(external ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(args, null, patchRedirect, true, "");
        }
        // Null here means no context was available, and it is passed on as null.
        File bundleFolder = getStorageDir(path, external);
        if (bundleFolder == null) {
            return null;
        }
        // filename may contain subfolders; for example, "logs/a.txt" under path p creates a logs
        // folder beneath p's directory. The file itself is not created.
        File file = new File(bundleFolder, filename);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    /**
     * 删除文件或文件夹
     */
    public static boolean deleteFile(File file) {
        Object[] args = {file};
        if (PatchProxy.isSupport(args, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(args, null, patchRedirect, true, "");
        }
        // A missing file counts as deleted and returns true. File.delete returns false for a
        // non-empty directory, so folders must be emptied first. file must be non-null.
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    /**
     * 打开读取指定的文件
     *
     * @param file  文件
     * @return 读取内容
     */
    public static String readText(File file) {
        Object[] args = {file};
        if (PatchProxy.isSupport(args, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, patchRedirect, true, "");
        }
        // A null file yields an empty string, the same result as an unreadable one.
        if (file == null) {
            return "";
        }
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips "\n", "\r" or "\r\n", so the rebuilt text separates lines with "\n"
            // only.
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            // Drops the newline added after the last line, so lines a and b give "a\nb". With a
            // single empty line, sb is just "\n" of length 1 and is kept, and an empty file gives
            // "".
            if (sb.length() > 1) {
                sb.delete(sb.length() - 1, sb.length());
            }
            return sb.toString();

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 获取存储文件，追加写入内容
     *
     * @param file  文件
     * @param text  写入内容
     */
    public static void appendText(File file, String text) {
        Object[] args = {file, text};
        if (PatchProxy.isSupport(args, null, patchRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, patchRedirect, true, "");
            return;
        }
        // No newline is added, so consecutive calls join their text on the same line.
        appendToFile(file, text, false);
    }

    /**
     * 获取存储文件，追加写入内容并换行
     *
     * @param file  文件
     * @param text  写入内容
     */
    public static void appendLine(File file, String text) {
        Object[] args = {file, text};
        if (PatchProxy.isSupport(args, null, patchRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, patchRedirect, true, "");
            return;
        }
        // A "\n" is written after text, so each call adds one line.
        appendToFile(file, text, true);
    }

    /**
     * 获取存储文件，追加写入内容
     *
     * @param file  文件
     * @param text  写入内容
     * @param newLine 是否另起一行
     */
    private static void appendToFile(File file, String text, boolean newLine) {
        Object[] args = {file, text, new Byte(newLine ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, patchRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, patchRedirect, true, "");
            return;
        }
        // A null file makes the append do nothing.
        if (file == null) {
            return;
        }
        // Parent folders are created only when the file does not exist yet; FileWriter in append
        // mode then creates the file itself.
        if (!file.exists() && file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // try-with-resources flushes and closes the writer, so the buffered text reaches the file
        // before returning. An IOException is printed and the method returns normally.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));) {
            writer.write(text);
            if (newLine) {
                writer.write("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拷贝文件
     */
    public static boolean copyFile(File source, File dest) {
        Object[] args = {source, dest};
        if (PatchProxy.isSupport(args, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(args, null, patchRedirect, true, "");
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            // FileOutputStream truncates an existing dest, so the copy replaces its content
            // instead of appending to it.
            if (!dest.exists() && dest.getParentFile() != null) {
                dest.getParentFile().mkdirs();
            }
            is = new FileInputStream(source);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop; bytes move in chunks
            // of up to 1024.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } catch (Exception e) {
            Log.e("MapFoundation", e.getLocalizedMessage());
            return false;
        } finally {
            // Close failures are only logged and do not change the result.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                Log.e("MapFoundation", e.getLocalizedMessage());
            }
        }
        return true;
    }

    /**
     * 获取文件或文件夹大小
     * @param file 文件夹
     * @return 文件大小
     */
    static public double getFileSize(File file) {
        Object[] args = {file};
        if (PatchProxy.isSupport(args, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(args, null, patchRedirect, true, "");
        }
        // The size is in bytes, held as a double, and a missing path gives 0.
        double size = 0;
        if (file.exists()) {
            FileChannel fc = null;
            try {
                // Directories sum their children recursively. If listFiles returns null, the
                // resulting exception is swallowed and this directory contributes 0.
                if (file.isDirectory()) {
                    for (File f : file.listFiles()) {
                        size += getFileSize(f);
                    }
                }
                if (file.isFile()) {
                    // For a file, the channel size replaces size, and the channel is closed in the
                    // finally block.
                    fc = new FileInputStream(file).getChannel();
                    size = fc.size();
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (null != fc)
                        fc.close();
                } catch (Exception e) {
                }
            }
        }
        return size;
    }

    /**
     * 获取格式化之后的文件大小
     * @param fileSize 文件实际大小
     * @return 格式化之后的大小
     */
    static public String formatSize(double fileSize) {
        Object[] args = {fileSize};
        if (PatchProxy.isSupport(args, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, patchRedirect, true, "");
        }
        double kiloByte = 0;
        double megaByte = 0;
        double gigaByte = 0;

        String result;

        // Each step divides by 1024 only when the previous value is strictly above 1024, so
        // exactly 1024 bytes stays in bytes.
        if (fileSize > 1024) {
            kiloByte = fileSize / 1024;
            result = "";
        } else {
            result = "";
        }
        if (kiloByte > 1024) {
            megaByte = kiloByte / 1024;
            result = "";
        } else {
            result = "";
        }
        if (megaByte > 1024) {
            gigaByte = megaByte / 1024;
            result = "";
        } else {
            result = "";
        }

        // "#.##" keeps at most two decimals using DecimalFormat's default half-even rounding; for
        // example, 1100 bytes becomes 1.07421875 and formats as "1.07".
        DecimalFormat formatter = new DecimalFormat("#.##");
        double value = 0.0;

        // The largest unit whose value exceeds 1 is chosen; for example, 1536 gives kiloByte 1.5
        // and megaByte 0, so value is 1.5.
        if (gigaByte > 1) {
            value = gigaByte;
        } else if (megaByte > 1) {
            value = megaByte;
        } else if (kiloByte > 1) {
            value = kiloByte;
        } else {
            value = fileSize;
        }
        // The formatted number is followed by a space and whatever suffix result holds at this
        // point.
        result = formatter.format(value) + " " + result;
        return result;
    }
}
