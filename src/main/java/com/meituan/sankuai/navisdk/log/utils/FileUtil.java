/*
 * Small file helpers for the log module: flattening a directory tree into its plain files, reading
 * a file's creation time with a fallback on older Android releases, and resolving the app's files
 * directory.
 */
package com.meituan.sankuai.navisdk.log.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
    public static List<File> getDirFiles(File dir) {
        List<File> fileList = new ArrayList<>();
        filesDirs(dir, fileList);
        return fileList;
    }

    /**
     * Depth-first walk that adds only non-directory entries to fileList; a non-directory root is
     * added itself, so getDirFiles on a single file returns a one-item list.
     */
    private static void filesDirs(File file, List<File> fileList){
        if(file == null){
            return;
        }

        if (!file.isDirectory()){
            fileList.add(file);
            return;
        }

        File[] files = file.listFiles();
        for (File itemFile:files){
            filesDirs(itemFile, fileList);
        }
    }

    /**
     * 获取文件创建时间
     * @param file
     * @return 文件创建时间，文件不存在或读取失败返回-1
     */
    public static long getCreationTime(File file) {
        if (file == null) {
            return -1;
        }

        try {
            // Reading creation-time attributes through java.nio needs API 26; older releases
            // return the last-modified time in its place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Path path = file.toPath();
                BasicFileAttributes attrs = Files.readAttributes(path,
                        BasicFileAttributes.class);
                return attrs.creationTime().toMillis();
            } else {
                return file.lastModified();
            }
        } catch (IOException ignore) {
        }

        return -1;
    }


    /**
     * 获取app的files目录路径
     */
    public static String getAppBaseDir(Context context) {
        if (context == null) {
            return null;
        }
        return context.getFilesDir().getAbsolutePath();
    }

}
