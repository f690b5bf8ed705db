/*
 * Static yes-or-no checks on a bucket name, an object key and a URL, each decided from the string
 * alone. Every method first offers the call to PatchProxy and runs its own test only when no
 * replacement is dispatched.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Pattern;

/**
 * Mss util to validate arguments
 */
public class BucketValidator {

    /**
     * Passed to PatchProxy at the start of each method; when PatchProxy reports support, its
     * dispatched result is returned instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * 合法的 bucket 名称
     */
    public static boolean isValidBucketName(String bucketName) {
        if (PatchProxy.isSupport(new Object[]{bucketName}, null, changeQuickRedirect, true, "8b8203e608c36cadf560ba8c4791a820", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{bucketName}, null, changeQuickRedirect, true, "8b8203e608c36cadf560ba8c4791a820");
        }
        // Allows 3 to 63 characters: a digit or lowercase letter at each end, and digits,
        // lowercase letters or hyphens between. For example, "my-bucket" passes, while "ab" (too
        // short), "-ab" and "Ab1" fail.
        String pattern = "^[0-9a-z][0-9a-z-]{1,61}[0-9a-z]$";
        return Pattern.matches(pattern, bucketName);
    }

    /**
     * 合法的 对象KEY
     */
    public static boolean isValidObjectKey(String objectKey) {
        if (PatchProxy.isSupport(new Object[]{objectKey}, null, changeQuickRedirect, true, "e047600a079035e1249c90efdfc805ef", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{objectKey}, null, changeQuickRedirect, true, "e047600a079035e1249c90efdfc805ef");
        }
        // Length counts Java chars, not bytes, and must be 1 to 1023. For example, "a/b.txt"
        // passes, while "/a.txt" (leading slash) and "a b" (space) fail.
        return objectKey.length() >= 1 && objectKey.length() <= 1023
                && !objectKey.contains("#")
                && !objectKey.contains("&")
                && !objectKey.contains("?")
                && !objectKey.contains("^")
                && !objectKey.contains("|")
                && !objectKey.contains("\\")
                && !objectKey.contains("*")
                && !objectKey.contains(" ")
                && !objectKey.startsWith("/");
    }

    /**
     * 是否为合法的 http url
     */
    public static boolean isHttpUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "347afc5957d6e3dcebcfeb2690ad41a0", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "347afc5957d6e3dcebcfeb2690ad41a0");
        }
        // Rejects null and "" before toLowerCase, which would otherwise be called on null.
        if (UrlUtils.isEmpty(url)) {
            return false;
        }
        url = url.toLowerCase();
        return url.startsWith("http://") || url.startsWith("https://");
    }
}
