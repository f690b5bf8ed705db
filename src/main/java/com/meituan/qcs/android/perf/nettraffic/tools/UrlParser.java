/*
 * Parses network addresses with regular expressions instead of the platform URL classes:
 * extractPath keeps the text before any query and falls back to the input, while extractHost needs
 * a scheme and falls back to UNKNOWN_HOST. Each call compiles its pattern anew.
 */
package com.meituan.qcs.android.perf.nettraffic.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 简单的网络地址解析工具。相比URL相关的系统类，这里更加宽容一些。
 */
public class UrlParser {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 未能从URL提取出host时使用的默认值。
    public static final String UNKNOWN_HOST = "unknown";

    /**
     * 解析网络地址中的路径部分。
     * URI标准格式中包含的<code>?#</code>等字符，可能在一些的请求中发现，但是一般没有带有这些字符的URI。所以这里使用了不在乎路径意义的
     * 解析。
     *
     * @param url 必须是包含路径的非空字符串。
     * @return 路径部分字符串；如果从字符串中解析不到路径，返回原始字符串。
     */
    public static String extractPath(final String url) {
        Object[] args = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c05fde716c673fd84cd0ecb4bc60ad9a", 5188146770730811392L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "c05fde716c673fd84cd0ecb4bc60ad9a");
        }
        final String pathRegex = "^([^?=]+)";

        Pattern pattern = Pattern.compile(pathRegex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(url);
        // An empty string or one starting with ? or = has no match, so the input is returned
        // unchanged.
        return matcher.find() && matcher.group(1) != null ? matcher.group(1) : url;
    }

    /**
     * 解析网络地址中的host部分。
     * URI的标准格式是 <code>[scheme:scheme-specific-part][#fragment]</code>，而其中对网络这类的地址，又可以解析成
     * <code>[host[:port]][user-info][path][?query]</code>。
     *
     * @param url 包含网络地址信息的非空字符串。
     * @return host名字。当解析不到host时返回{@link #UNKNOWN_HOST}
     */
    public static String extractHost(final String url) {
        Object[] args = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "5ef0ef4898ba9e399ab431b0f25094a7", 5188146770730811392L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "5ef0ef4898ba9e399ab431b0f25094a7");
        }
        // Group 1 is the scheme with ://, group 2 the host as letters, digits, dots and hyphens,
        // then an optional port and path; the match need not reach the end, so the host stops at
        // the first other character.
        final String hostRegex = "^([\\w]+://)([0-9.\\-A-Za-z]+)(?::(\\d+))?(?:/([^#]*))?";
        Pattern pattern = Pattern.compile(hostRegex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(url);
        return matcher.find() && matcher.group(2) != null ? matcher.group(2) : UNKNOWN_HOST;
    }
}
