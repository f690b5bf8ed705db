/*
 * Digest and charset helpers. One hashes bytes with MD5 and Base64-encodes the digest; the other
 * reinterprets a string's UTF-8 bytes as ISO-8859-1 characters. On failure, both log when logging
 * is on and return an empty string.
 */
package com.meituan.sankuai.navisdk.infrastructure.request.authentication;

import android.text.TextUtils;

import com.meituan.sankuai.navisdk.utils.NaviLog;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

public class MessageDigestUtil {

    public static String base64AndMD5(byte[] inputBytes) {

        if (inputBytes == null) {
            if (NaviLog.ON()) {
                NaviLog.e("base64AndMD5", "base64AndMD5 error: input bytes can not be null");
            }
            return "";
        }

        try {
            MessageDigest md5MessageDigest = MessageDigest.getInstance("MD5");
            md5MessageDigest.reset();
            md5MessageDigest.update(inputBytes);
            // An MD5 digest is 16 bytes, which Base64 encodes to 24 characters, ending in two
            // padding characters.
            byte[] md5Bytes = md5MessageDigest.digest();
            Base64 base64 = new Base64();
            byte[] base64Bytes = base64.encode(md5Bytes);
            return new String(base64Bytes);
        } catch (NoSuchAlgorithmException e) {
            if (NaviLog.ON()) {
                NaviLog.e("base64AndMD5", e.getMessage());
            }
        }
        return "";
    }

    public static String utf8ToIso88591(String src) {
        // Null or empty input is returned unchanged rather than as an empty string.
        if (TextUtils.isEmpty(src)) {
            return src;
        }
        try {
            // Each UTF-8 byte becomes one character, so a two-byte character such as é turns into
            // two characters.
            return new String(src.getBytes("UTF-8"), "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            if (NaviLog.ON()) {
                NaviLog.e("utf8ToIso88591", e.getMessage());
            }
        }
        return "";
    }
}
