/*
 * Byte-level helpers that guess a MIME type from a file name and compute MD5 digests of a file or
 * an in-memory stream. They also Base64-encode bytes and copy one stream to another with optional
 * progress reports. The digest helpers read in 8 KB chunks, return null on failure and log their
 * elapsed time. A digest can go straight into toBase64, which passes null through. The copy
 * helpers close both streams when they finish.
 */
package com.meituan.android.mss.utils;

import android.util.Base64;

import com.meituan.android.mss.net.MssNetworkTunnel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.security.MessageDigest;

public class FileUtils {
    // Robust hotfix hook: a loaded patch may take over the methods below.
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getMimeType(String fileName) {
        Object[] args = {fileName};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "4ca45e5712f154bc8c247c622f399cef", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "4ca45e5712f154bc8c247c622f399cef");
        }
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        // Uses the JDK's built-in extension table; an unknown or missing extension gives null, so
        // callers must handle that.
        return fileNameMap.getContentTypeFor(fileName);
    }

    /**
     * Hashes whatever is left from the stream's current position to its end; the stream is closed
     * afterwards in every case, including on failure.
     */
    public static byte[] streamMd5(ByteArrayInputStream stream) {
        Object[] args = {stream};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "a77c39f04d54b64e909c20d82fd487b7", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "a77c39f04d54b64e909c20d82fd487b7");
        }
        if (stream == null) {
            return null;
        }
        long md5Start = System.currentTimeMillis();

        byte[] result = null;

        MessageDigest messageDigest = null;
        byte[] buffer = new byte[1024 * 8];
        int len;
        try {
            messageDigest = MessageDigest.getInstance("MD5");

            while ((len = stream.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
            // A successful digest is 16 bytes; on any exception result stays null and the method
            // still returns normally.
            result = messageDigest.digest();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        MssLogger.logLegacy("FileUtils", "file md5 during : " + (System.currentTimeMillis() - md5Start) + "ms");
        return result;
    }

    public static byte[] fileMd5(File file) {
        Object[] args = {file};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f7da1fe1b931cce840bb5c708440a73d", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f7da1fe1b931cce840bb5c708440a73d");
        }
        // Returns null for a null file, a directory or a missing file before any timing or I/O
        // starts.
        if (file == null || !file.isFile() || !file.exists()) {
            return null;
        }

        long md5Start = System.currentTimeMillis();

        FileInputStream in = null;
        byte[] result = null;

        MessageDigest messageDigest = null;
        byte[] buffer = new byte[1024 * 8];
        int len;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);

            while ((len = in.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
            result = messageDigest.digest();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // in stays null if MessageDigest.getInstance threw, so the close is guarded.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        MssLogger.logLegacy("FileUtils", "file md5 during : " + (System.currentTimeMillis() - md5Start) + "ms");
        return result;
    }

    public static String toBase64(byte[] bytes) {
        Object[] args = {bytes};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "867c2e9d9fbd03a49781636bfe344ea5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "867c2e9d9fbd03a49781636bfe344ea5");
        }
        if (bytes == null) {
            return null;
        }
        long msgBase64Start = System.currentTimeMillis();
        // NO_WRAP keeps the output on one line with no trailing newline; a 16-byte MD5 becomes 24
        // characters ending in "==".
        String encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);
        MssLogger.logLegacy("FileUtils", "msg base64 during : " + (System.currentTimeMillis() - msgBase64Start) + "ms");
        return encoded;
    }

    public static boolean copyStream(InputStream in, OutputStream out) {
        Object[] args = {in, out};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "2293294a5afd68ed173f9b9d8ed29420", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "2293294a5afd68ed173f9b9d8ed29420");
        }
        // A length of 0 and no callback turn the progress variant into a plain copy.
        return copyStreamWithProgress(in, out, 0L, null);
    }

    /**
     * Copies in 4 KB reads and reports the running total after each write; e.g. 10000 bytes with
     * length 10000 reports 4096, 8192 and 10000. length is only passed to the callback, never used
     * to limit the copy.
     */
    public static boolean copyStreamWithProgress(InputStream in, OutputStream out, long length, MssNetworkTunnel.TransferCallback callback) {
        Object[] args = {in, out, new Long(length), callback};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "275ffe946fbb29891e3b0a4961bee6b4", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "275ffe946fbb29891e3b0a4961bee6b4");
        }
        // Null streams return false at once, and neither stream is closed on this path.
        if (in == null || out == null) {
            return false;
        }

        try {
            byte[] buffer = new byte[4096];
            int len = 0;
            long totalWrite = 0;

            while ((len = in.read(buffer)) != -1) {
                totalWrite += len;
                out.write(buffer, 0, len);

                if (callback != null) {
                    callback.onProgress(totalWrite, length);
                }
            }
            out.flush();

            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Closes in before out, and the inner finally still closes out if closing in throws. A
            // close failure returns false even after the copy returned true, because a return in
            // finally replaces the earlier one.
            try {
                try {
                    if (in != null) {
                        in.close();
                    }
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            } catch (IOException e) {
                return false;
            }
        }
    }
}
