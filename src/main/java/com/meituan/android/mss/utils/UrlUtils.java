/*
 * String helpers used by the validators and URL resolution: a null-or-empty check, a percent
 * encoder for keys, and a swap of the literal word "default" for a caller's value.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Url Utility
 */
public class UrlUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isEmpty(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "16cb8159efde28aaf8f0a036672b2c42", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "16cb8159efde28aaf8f0a036672b2c42");
        }
        // Only null or zero length counts as empty; a blank " " does not.
        return url == null || url.length() == 0;
    }

    /**
     * Matches the four tokens in URLEncoder output that encode adjusts afterwards.
     */
    private static final Pattern SPECIAL_CHARS_PATTERN = Pattern.compile(Pattern.quote("+") + "|" + Pattern.quote("*") + "|"
            + Pattern.quote("%7E") + "|" + Pattern.quote("%2F"));
    public static String encode(String key, boolean isEncodeSlash) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(isEncodeSlash ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "576e364bd67291365a5787db43fc97be", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, new Byte(isEncodeSlash ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "576e364bd67291365a5787db43fc97be");
        }
        // A null key yields "" instead of throwing.
        if (key == null) {
            return "";
        }
        try {
            // URLEncoder turns a space into "+", keeps "*", and encodes "~" as %7E and "/" as %2F.
            String encoded = URLEncoder.encode(key, "UTF-8");
            Matcher matcher = SPECIAL_CHARS_PATTERN.matcher(encoded);
            StringBuffer buffer = new StringBuffer(encoded.length());
            while (matcher.find()) {
                String replacement = matcher.group(0);
                // For example, "a b*~/c" encodes to "a+b*%7E%2Fc". It becomes "a%20b%2A~/c" when
                // isEncodeSlash is true and "a%20b%2A~%2Fc" when false, because an unmatched
                // branch leaves the replacement equal to the matched text.
                if ("+".equals(replacement)) {
                    replacement = "%20";
                } else if ("*".equals(replacement)) {
                    replacement = "%2A";
                } else if ("%7E".equals(replacement)) {
                    replacement = "~";
                } else if (isEncodeSlash && "%2F".equals(replacement)) {
                    replacement = "/";
                }
                // None of the replacements contain "$" or "\", so appendReplacement inserts them
                // literally.
                matcher.appendReplacement(buffer, replacement);
            }
            matcher.appendTail(buffer);
            return buffer.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 is unsupported, which every Java platform must support. The
        // unencoded key is the fallback.
        return key;
    }

    public static String replaceDefault(String str, String newStr) {
        if (PatchProxy.isSupport(new Object[]{str, newStr}, null, changeQuickRedirect, true, "25789d62531ecf6b0038a1402854ff53", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, newStr}, null, changeQuickRedirect, true, "25789d62531ecf6b0038a1402854ff53");
        }
        // The match ignores case, so "Default" is replaced too. A null str is returned as null.
        if ("default".equalsIgnoreCase(str)) {
            return newStr;
        } else {
            return str;
        }
    }
}
