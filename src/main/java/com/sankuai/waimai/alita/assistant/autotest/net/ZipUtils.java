/*
 * Unpacks a zip file into a folder and packs a file or folder into a new zip file. unzip walks
 * entries in order, skipping macOS metadata and any entry whose canonical path falls outside the
 * target folder; it creates folders with their full path but writes each file straight into the
 * target folder under its last name part. zip walks a folder recursively, naming each entry by its
 * path relative to that folder.
 */
package com.sankuai.waimai.alita.assistant.autotest.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    public static final String ZIP_TYPE = "ZIP";
    private static final String MACOSX_PREFIX = "__MACOSX/";

    /**
     * 解压ZIP格式文件
     *
     * @param zipFile zip文件路径
     * @param descDir 输出目录
     */
    public static void unzip(String zipFile, String descDir) throws Exception {
        ZipInputStream zipIs = new ZipInputStream(new FileInputStream(zipFile));
        try {
        ZipEntry zipEntry;
        String entryName;

        while ((zipEntry = zipIs.getNextEntry()) != null) {
            entryName = zipEntry.getName();

            // An entry whose name holds the metadata prefix anywhere, not only at the start, is
            // skipped.
            if (entryName != null && entryName.contains(MACOSX_PREFIX)) {
                continue;
            }

            if (zipEntry.isDirectory()) {
                // Strips the directory entry's trailing slash: "a/b/" becomes "a/b", created as
                // descDir/a/b.
                entryName = entryName.substring(0, entryName.length() - 1);
                File folder = new File(descDir + File.separator + entryName);
                if (!isInsideDir(new File(descDir), folder)) {
                    continue;
                }
                folder.mkdirs();
                continue;
            } else {
                // Keeps only what follows the last slash, so an entry "a/b/c.js" is written to
                // descDir/c.js, and same-named files from different folders overwrite each other
                // in entry order.
                entryName = entryName.substring(entryName.lastIndexOf('/') + 1);
                File file = new File(descDir + File.separator + entryName);
                if (!isInsideDir(new File(descDir), file)) {
                    continue;
                }
                if (!file.exists()) {
                    try {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Opening the stream truncates an existing file; the read loop below stops at the
                // end of the current entry, not of the whole archive.
                FileOutputStream fos = new FileOutputStream(file);
                try {
                int len;
                byte[] buf = new byte[1024];
                while ((len = zipIs.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    fos.flush();
                }
                } finally {
                    fos.close();
                }
            }
        }
        } finally {
            zipIs.close();
        }
    }

    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The separator is appended before the prefix test so that a sibling such as /data/out2
        // does not pass as inside /data/out.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /**
     * 压缩一个文件或目录
     *
     * @param zipPath     待压缩的文件路径
     * @param descDirPath 目标文件路径
     * @throws IOException  IO错误时抛出
     */
    public static void zip(String zipPath, String descDirPath) throws IOException {
        File file = new File(zipPath);
        FileOutputStream fos = new FileOutputStream(descDirPath);
        ZipOutputStream zos = new ZipOutputStream(fos);
        try {
            addToZip(zos, file, file.isDirectory() ? "" : file.getName());
        } finally {
            zos.close();
        }
    }

    private static void addToZip(ZipOutputStream zos, File file, String fileName) throws IOException {
        if (!file.isDirectory()) {
            zos.putNextEntry(new ZipEntry(fileName));
            FileInputStream fis = new FileInputStream(file);
            try {
                for (int i = fis.read(); i != -1; i = fis.read()) {
                    zos.write(i);
                }
            } finally {
                fis.close();
            }
            return;
        }

        File[] files = file.listFiles();

        zos.putNextEntry(new ZipEntry(fileName + "/"));
        // With a root name of "", a child "x" is named "x" and its own children "x/...", with no
        // leading slash.
        fileName = fileName.length() == 0 ? "" : fileName + "/";

        for (int i = 0; i < files.length; i++) {
            addToZip(zos, files[i], fileName + files[i].getName());
        }
    }

}
