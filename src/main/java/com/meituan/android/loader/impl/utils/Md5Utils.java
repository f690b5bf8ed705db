/*
 * Computes digests of files, strings and directory trees and renders them as lowercase hex.
 * getDirectoryMd5 builds its result from per-file digests produced by computeFileMd5, recursing
 * into subdirectories, and then digests the combined text with getStringMd5. getFileMd5 goes its
 * own way, hex-encoding through the HEX_DIGITS table. computeFileMd5 and getStringMd5 use
 * formatting instead.
 */
package com.meituan.android.loader.impl.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;

public class Md5Utils {

    protected static char[] HEX_DIGITS = {};

    /**
     * Reads the file in 1 KB chunks. Any exception is swallowed, so the digest covers whatever
     * bytes were read before the failure.
     */
    public synchronized static String getFileMd5(File file) {
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("");
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            // The loop ends on a read of 0 as well as on end of stream (-1).
            while ((len = in.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception ignored) {

        }
        return bytesToHex(messageDigest.digest());
    }

    private static String bytesToHex(byte[] bytes) {
        return bytesToHexRange(bytes, 0, bytes.length);
    }

    private static String bytesToHexRange(byte[] bytes, int startPos, int len) {
        StringBuffer sb = new StringBuffer(len * 2);
        int endPos = startPos + len;

        for (int i = startPos;i < endPos;i++) {
            appendHexByte(bytes[i], sb);
        }
        return sb.toString();
    }

    private static void appendHexByte(byte b, StringBuffer toBuf) {
        // Masking before the shift keeps both indexes in 0..15 even for negative bytes: byte 0xA3
        // gives indexes 10 and 3.
        char byte1 = HEX_DIGITS[(b & 0xf0) >> 4];
        char byte2 = HEX_DIGITS[b & 0xf];
        toBuf.append(byte1);
        toBuf.append(byte2);
    }

    // Hashes the sorted "name + hash" entries of the file or of its direct children
    public static String getDirectoryMd5(File file) {
        ArrayList<String> md5Sources = new ArrayList<String>();
        if (file.isFile()) {
            md5Sources.add(file.getName() + computeFileMd5(file));
        }
        if (file.isDirectory()) {
            // listFiles can return null, for example on an I/O error, and that case is treated
            // like an empty directory.
            File[] childrenFiles = file.listFiles();
            if (childrenFiles != null) {
                for (File childFile : childrenFiles) {
                    if (childFile.isDirectory()) {
                        md5Sources.add(childFile.getName() + getDirectoryMd5(childFile));
                    } else {
                        // A child whose digest fails contributes its name followed by the text
                        // "null".
                        md5Sources.add(childFile.getName() + computeFileMd5(childFile));
                    }
                }
            }
        }
        // Sorting makes the result independent of the order in which listFiles returns children.
        Collections.sort(md5Sources);
        StringBuilder stringBuilder = new StringBuilder();
        for (String md5 : md5Sources) {
            stringBuilder.append(md5);
        }
        return getStringMd5(stringBuilder.toString());
    }

    /**
     * Returns null for anything that is not a regular file and on any read or digest failure.
     */
    public static String computeFileMd5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // BigInteger drops leading zero bytes, so the %032x padding restores them. A digest
        // starting 0x00 0x0F still renders as "000f…".
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }

    /**
     * Hashes the UTF-8 bytes of the input and emits two lowercase hex characters per digest byte.
     * Checked exceptions are rethrown unchecked.
     */
    public static String getStringMd5(String sInput) {
        try {
            MessageDigest mg = MessageDigest.getInstance("");
            byte[] bytes = mg.digest((sInput).getBytes("UTF-8"));
            StringBuilder ret = new StringBuilder(40);
            for (byte byt : bytes) {
                int nByte = byt;
                // Converts the signed byte to 0..255, so -1 becomes 255 and renders as "ff".
                if (nByte < 0) {
                    nByte += 256;
                }
                // Values below 16 get a leading zero, so 10 renders as "0a" rather than "a".
                if ((nByte >> 4) == 0) {
                    ret.append("0").append(Integer.toHexString(nByte));
                } else {
                    ret.append(Integer.toHexString(nByte));
                }
            }
            return ret.toString();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
