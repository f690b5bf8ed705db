/*
 * Computes message digests of files and input streams and turns the digest bytes into text through
 * encodeHex. The file and stream entry points share one read loop: a 4096-byte buffer is fed into
 * a MessageDigest until read reports end of input, then each digest byte becomes two characters.
 * Any failure, such as an unknown algorithm name or an I/O error, is caught and turned into a null
 * result, and the source is closed in finally through closeQuietly. File errors go to LogUtil,
 * stream errors to NetworkLogWriter.
 */
package com.meituan.android.mrn.utils;

import com.dianping.networklog.NetworkLogWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 摘要算法相关工具类
 */
public class DigestUtils {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Lookup table handed to encodeHex by toHexString; each 4-bit value from 0 to 15 is used as an
     * index into it.
     */
    private final static char[] hexDigits = {};

    /**
     * 计算sha-1校验值
     */
    public static String getFileSha1(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{file}, null, patchRedirect, true, "");
        }
        // SHA-1 through the shared file path, so the result is null if the file cannot be opened
        // or read.
        return getFileDigest(file, "SHA-1");
    }

    public static String getFileDigestDefault(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{file}, null, patchRedirect, true, "");
        }
        return getFileDigest(file, "");
    }

    /**
     * 计算文件的校验值
     */
    public static String getFileDigest(File file, String algorithm) {
        if (PatchProxy.isSupport(new Object[]{file, algorithm}, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{file, algorithm}, null, patchRedirect, true, "");
        }
        // Declared outside try so finally can close it; it stays null if the FileInputStream
        // constructor throws, which closeQuietly tolerates.
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at end of file, which ends the loop; only the len bytes actually
            // read are fed to the digest, so a short last chunk is handled.
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }

            // digest() also resets the MessageDigest; its fixed-size output, for example 20 bytes
            // for SHA-1, becomes 40 characters.
            return toHexString(digest.digest());
        } catch (Exception e) {
            // Every exception, including NoSuchAlgorithmException and FileNotFoundException, ends
            // here, so callers must handle a null return.
            LogUtil.logException("", e, new Object[0]);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * 计算流水流的Sha1
     */
    public static String getStreamSha1(InputStream in) {
        // SHA-1 through the shared stream path; note that the given stream is closed afterwards.
        if (PatchProxy.isSupport(new Object[]{in}, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{in}, null, patchRedirect, true, "");
        }
        return getStreamDigest(in, "SHA-1");
    }

    public static String getStreamDigestDefault(InputStream in) {
        if (PatchProxy.isSupport(new Object[]{in}, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{in}, null, patchRedirect, true, "");
        }
        return getStreamDigest(in, "");
    }

    /**
     * 计算Stream的校验值
     */
    public static String getStreamDigest(InputStream in, String algorithm) {
        // The caller's stream is consumed to the end and closed in finally, so it cannot be reused
        // after this call.
        if (PatchProxy.isSupport(new Object[]{in, algorithm}, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{in, algorithm}, null, patchRedirect, true, "");
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }

            return toHexString(digest.digest());
        } catch (Exception e) {
            // Only the exception message is written to the network log; the stack trace is not
            // kept, and null is returned.
            NetworkLogWriter.write(String.format("MRNLogan digest catch error:%s", e.getMessage()), 3);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Converts the digest bytes into a String holding two characters per byte, high half first.
     */
    private static String toHexString(byte[] rawBytes) {
        if (PatchProxy.isSupport(new Object[]{rawBytes}, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{rawBytes}, null, patchRedirect, true, "");
        }
        char[] chars = encodeHex(rawBytes, hexDigits);
        return new String(chars);
    }

    private static char[] encodeHex(byte[] data, char[] toDigits) {
        if (PatchProxy.isSupport(new Object[]{data, toDigits}, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (char[]) PatchProxy.accessDispatch(new Object[]{data, toDigits}, null, patchRedirect, true, "");
        }
        int l = data.length;
        // Output length is twice the byte count via the left shift, for example 20 bytes give 40
        // chars.
        char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // Masking before the shift matters because bytes are signed: 0xA7 is -89, promoted to
            // int as 0xFFFFFFA7, and 0xF0 & that leaves 0xA0, so >>> 4 gives index 10 and the low
            // mask gives 7.
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }


    /**
     * Closes any Closeable while ignoring IOException; a null argument is a no-op, and runtime
     * exceptions from close still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (PatchProxy.isSupport(new Object[]{closeable}, null, patchRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{closeable}, null, patchRedirect, true, "");
            return;
        }
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // do nothing
        }
    }
}
