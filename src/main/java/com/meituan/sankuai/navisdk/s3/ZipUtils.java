/*
 * Packs a folder's content into one zip archive and unpacks a zip stream into a folder.
 * zipFolder2DescPath opens the output stream and drives ZipFiles. ZipFiles walks the tree
 * recursively and writes each file as one entry named by its path relative to the folder. Neither
 * method throws; both report through a shared ZipFileModel, ZipFiles in ex1 and the outer method
 * in ex2. unZipFolder reads the entries in order, recreates them beneath outputPath, and only
 * prints any exception it hits.
 */
package com.meituan.sankuai.navisdk.s3;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.record.util.RecordFileUtil;
import com.sankuai.andytools.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * When PatchProxy.isSupport matches a method, that method hands its arguments to
     * accessDispatch and skips its own body; all three methods here open with this guard.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Always returns a model. zipFile is set only when no exception escaped while writing the
     * archive; otherwise ex2 holds the exception. Example: folderPath "/data/rec" and destPath
     * "/data/out" give "/data/out/rec.zip", and "/data/rec/a/b.log" is stored as entry "a/b.log".
     * Failures inside single files are caught in ZipFiles and stored in ex1, so zipFile can be set
     * while ex1 is non-null.
     */
    public static ZipFileModel zipFolder2DescPath(String folderPath, String destPath) {
        Object[] args = {folderPath, destPath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "1382731f550bbd5b611785f1c2375acd", 4611686018427387904L)) {
            return (ZipFileModel) PatchProxy.accessDispatch(args, null, redirect, true, "1382731f550bbd5b611785f1c2375acd");
        }
        ZipFileModel zipFileModel = new ZipFileModel();
        try {
            File file = new File(folderPath);
            File zipFile = new File(destPath + File.separator + file.getName() + ".zip");
            LogUtils.debug("playback_s3", (CharSequence) ("压缩的目录：" + folderPath + " \n 压缩到：" + zipFile.getAbsolutePath()));
            RecordFileUtil.checkAndResetFile(zipFile);
            try (FileOutputStream zipFileOutputStream = new FileOutputStream(zipFile);
                 ZipOutputStream zipOutputStream = new ZipOutputStream(zipFileOutputStream)) {
                // A folder's children are zipped relative to the folder, so the archive holds its
                // content without the folder's own name; each recursion level appends one path
                // segment to fileName, which is used as the entry name.
                String[] childNames = file.list();
                // list() returns null when folderPath is not a directory, so a plain file is
                // zipped as one entry under its own name. An empty directory takes the same
                // branch, and ZipFiles then writes it as a single "name/" directory entry.
                if (childNames == null || childNames.length == 0) {
                    ZipFiles(file.getParent(), file.getName(), zipOutputStream, zipFileModel);
                } else {
                    for (String childName : childNames) {
                        ZipFiles(file.getPath(), childName, zipOutputStream, zipFileModel);
                    }
                }
                // finish writes the central directory that ends the archive; the streams are then
                // closed again by try-with-resources.
                zipOutputStream.finish();
                zipOutputStream.close();
            }
            zipFileModel.zipFile = zipFile;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debug("playback_s3", (CharSequence) ("压缩exception：" + e.getMessage()));
            zipFileModel.ex2 = e;
        }
        return zipFileModel;
    }

    /**
     * Writes fileName, a path relative to parentPath, into zipOut. A regular file becomes one
     * entry named fileName. A directory is walked by recursing with fileName extended by one child
     * name, and an empty or unlistable directory becomes a single entry ending in the separator. A
     * null zipOut does nothing. Each call catches its own exception into zipFileModel.ex1, so a
     * failing file does not stop its siblings, and ex1 keeps only the last failure.
     */
    public static void ZipFiles(String parentPath, String fileName, ZipOutputStream zipOutputStream, ZipFileModel zipFileModel) {
        ZipOutputStream zipOut = zipOutputStream;
        Object[] args = {parentPath, fileName, zipOut, zipFileModel};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "4b77ca2aaf1c5e3e8517e7665e7707c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "4b77ca2aaf1c5e3e8517e7665e7707c5");
        } else if (zipOut != null) {
            try {
                File file = new File(parentPath + File.separator + fileName);
                LogUtils.debug("playback_s3", (CharSequence) ("----开始压缩" + (file.isDirectory() ? "目录" : "文件") + "：" + file.getAbsolutePath()));
                if (!file.isDirectory()) {
                    // Naming the entry by the relative path rather than the absolute one lets
                    // extraction rebuild the tree under any target folder.
                    ZipEntry entry = new ZipEntry(fileName);
                    try (FileInputStream fileInputStream = new FileInputStream(file)) {
                        zipOut.putNextEntry(entry);
                        // Copies in 4096-byte chunks until read returns -1, then closes the entry
                        // before returning, so the next call starts a fresh entry.
                        byte[] buffer = new byte[4096];
                        while (true) {
                            int read = fileInputStream.read(buffer);
                            if (read != -1) {
                                zipOut.write(buffer, 0, read);
                            } else {
                                fileInputStream.close();
                                zipOut.closeEntry();
                                return;
                            }
                        }
                    }
                } else {
                    String[] fileNames = file.list();
                    if (fileNames == null || fileNames.length <= 0) {
                        zipOut.putNextEntry(new ZipEntry(fileName + File.separator));
                        zipOut.closeEntry();
                        LogUtils.debug("playback_s3", (CharSequence) ("压缩exception：" + file.getName() + " 为空文件夹"));
                        return;
                    }
                    int i = 0;
                    while (i < fileNames.length) {
                        String childName = fileNames[i];
                        // parentPath stays fixed and only the relative name grows, e.g. "a" and
                        // then "a/b.log".
                        ZipFiles(parentPath, fileName + File.separator + childName, zipOutputStream, zipFileModel);
                        i++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.debug("playback_s3", (CharSequence) ("压缩exception：" + e.getMessage()));
                zipFileModel.ex1 = e;
            }
        }
    }

    /**
     * Extracts the entries of inputStream under outputPath, creating folders for directory entries
     * and copying bytes for the rest. Closing the ZipInputStream also closes inputStream. Any
     * exception ends extraction early and leaves files already written in place. The error is only
     * printed, so callers cannot tell success from failure.
     */
    public static void unZipFolder(InputStream inputStream, String outputPath) {
        Object[] args = {inputStream, outputPath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "24b8db1a635e9023bdf9118cc2800d1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "24b8db1a635e9023bdf9118cc2800d1a");
            return;
        }
        try (ZipInputStream zipInputStream = new ZipInputStream(inputStream)) {
            File file = new File(outputPath);
            if (!file.exists()) {
                // mkdir creates only the last path segment, so the parent of outputPath must
                // already exist.
                file.mkdir();
            }
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry != null) {
                    String name = nextEntry.getName();
                    if (nextEntry.isDirectory()) {
                        // Directory entry names end with "/", and that last character is cut off
                        // before mkdirs; e.g. "logs/day1/" becomes outputPath/logs/day1.
                        new File(outputPath + File.separator + name.substring(0, name.length() - 1)).mkdirs();
                    } else {
                        Log.i("dev_s3", outputPath + File.separator + name);
                        File outFile = new File(outputPath + File.separator + name);
                        // Skip entries that would be written outside the target folder
                        if (!outFile.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                            continue;
                        }
                        RecordFileUtil.checkAndResetFile(outFile);
                        try (FileOutputStream fileOutputStream = new FileOutputStream(outFile)) {
                            byte[] buffer = new byte[2048];
                            while (true) {
                                // On a ZipInputStream, read returns -1 at the end of the current
                                // entry rather than the whole archive, so this loop copies exactly
                                // one entry.
                                int read = zipInputStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, read);
                                fileOutputStream.flush();
                            }
                            fileOutputStream.close();
                        }
                    }
                } else {
                    zipInputStream.close();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
