package com.meituan.qcs.android.aop.utils;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * The charset named in a Content-Type value ("application/json; charset=gbk"), UTF-8 when none is
 * named or the name is unknown.
 */
public class CharsetUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static Charset getCharset(String contentType) {
        if (TextUtils.isEmpty(contentType)) {
            return UTF_8;
        }
        for (String part : contentType.split(";")) {
            String param = part.trim();
            if (param.toLowerCase(Locale.US).startsWith("charset=")) {
                String name = param.substring("charset=".length()).replace("\"", "").trim();
                try {
                    return Charset.forName(name);
                } catch (Exception e) {
                    return UTF_8;
                }
            }
        }
        return UTF_8;
    }
}
