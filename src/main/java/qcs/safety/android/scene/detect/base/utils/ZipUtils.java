/*
 * Packs files and folder trees into a zip archive and extracts an archive into a folder, copying
 * bytes through 1 KB buffers. zipFiles walks each given root with addToZip, which recurses into
 * folders and builds entry names from the folder path; unzip writes each file entry under the
 * target folder after checking that its canonical path stays inside it.
 */
package qcs.safety.android.scene.detect.base.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    // 缓冲区大小
    private static final int BUFFER_SIZE = 1024;

    /**
     * Errors are printed and swallowed, so a failed or partial archive is not reported to the
     * caller; the stream is closed in finally either way.
     */
    public static void zipFiles(Collection<File> resFileList, File zipFile) {
        ZipOutputStream zip = null;
        try {
            zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), BUFFER_SIZE));
            for (File resFile : resFileList) {
                // An empty prefix places each root at the top level of the archive under its own
                // name.
                addToZip(resFile, zip, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Directory entries are skipped; the folders a file needs are created when that file is
     * written.
     */
    public static void unzip(File srcFile, String dstPath) throws ZipException, IOException {
        File dstFile = new File(dstPath);
        if (!dstFile.exists()) {
            dstFile.mkdirs();
        }

        ZipFile zipFile = new ZipFile(srcFile);
        try {
            for (Enumeration<?> entries = zipFile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                InputStream in = zipFile.getInputStream(entry);
                OutputStream out = null;
                try {
                    String outPath = dstPath + File.separator + entry.getName();
                    // Encodes with the default charset and decodes as UTF-8; where the default is
                    // UTF-8, as on Android, the path is unchanged.
                    outPath = new String(outPath.getBytes(), "utf-8");
                    File outFile = new File(outPath);
                    // reject entries that would escape the target folder
                    if (!outFile.getCanonicalPath().startsWith(dstFile.getCanonicalPath() + File.separator)) {
                        in.close();
                        throw new IOException("zip entry outside of target folder: " + entry.getName());
                    }
                    if (!outFile.exists()) {
                        File parent = outFile.getParentFile();
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                        outFile.createNewFile();
                    }
                    // FileOutputStream truncates an existing file, so an entry overwrites whatever
                    // is already at its path.
                    out = new FileOutputStream(outFile);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int len = 0;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    // The nested finally closes the output even if closing the input throws; by
                    // the Closeable contract, closing the already closed input again has no
                    // effect.
                    try {
                        in.close();
                    } finally {
                        if (out != null) {
                            out.close();
                        }
                    }
                }
            }
        } finally {
            zipFile.close();
        }
    }


    private static void addToZip(File resFile, ZipOutputStream zip, String prefix) {
        // With prefix "logs" and file "a.txt" the entry name is logs/a.txt on Android; a blank
        // prefix yields just a.txt.
        String filename = prefix + (prefix.trim().length() == 0 ? "" : File.separator) + resFile.getName();
        BufferedInputStream is = null;
        try {
            filename = new String(filename.getBytes(), "utf-8");
            if (resFile.isDirectory()) {
                File[] files = resFile.listFiles();
                for (File file : files) {
                    // The folder's entry name becomes the prefix for its children, so the tree
                    // shape survives in entry names; folders themselves get no entry.
                    addToZip(file, zip, filename);
                }
            } else {
                byte[] buffer = new byte[BUFFER_SIZE];
                is = new BufferedInputStream(new FileInputStream(resFile), BUFFER_SIZE);
                // The input is opened before putNextEntry, so an unreadable file throws before any
                // entry is started.
                zip.putNextEntry(new ZipEntry(filename));
                int length = 0;
                while ((length = is.read(buffer)) != -1) {
                    zip.write(buffer, 0, length);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (zip != null) {
                    zip.flush();
                }
                if (zip != null) {
                    zip.closeEntry();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
