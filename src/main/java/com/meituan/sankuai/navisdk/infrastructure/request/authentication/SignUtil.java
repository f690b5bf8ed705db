/*
 * Builds a newline-joined string from the request and signs it: sign makes the HMAC key from the
 * secret's UTF-8 bytes, calls buildStringToSign, and Base64-encodes the digest. buildStringToSign
 * writes the method, three fixed headers, the chosen headers and then buildResource's path and
 * query. Both lists are sorted by name through TreeMap, so the order in which the maps arrive does
 * not change the signature. Any failure, a null secret or method included, comes back wrapped in
 * RuntimeException.
 */
package com.meituan.sankuai.navisdk.infrastructure.request.authentication;

import android.text.TextUtils;

import org.apache.commons.codec.binary.Base64;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a gateway request: HmacSHA256 with the app secret over the method, the Accept,
 * Content-MD5 and Content-Type headers, the signed headers (sorted, "name:value") and the path
 * with its query and form parameters (sorted), one per line; the result is Base64.
 */
public final class SignUtil {
    private static final String LF = "\n";

    private SignUtil() {
    }

    public static String sign(String secret, String method, String path, Map<String, String> headers,
                              Map<String, String> querys, Map<String, String> bodys, List<String> signHeaderPrefixList) {
        try {
            Mac hmacSha256 = Mac.getInstance("HmacSHA256");
            byte[] keyBytes = secret.getBytes(Charset.forName("UTF-8"));
            hmacSha256.init(new SecretKeySpec(keyBytes, 0, keyBytes.length, "HmacSHA256"));
            String stringToSign = buildStringToSign(method, path, headers, querys, bodys, signHeaderPrefixList);
            byte[] signed = hmacSha256.doFinal(stringToSign.getBytes(Charset.forName("UTF-8")));
            // A SHA-256 digest is 32 bytes, so the result is always 44 Base64 characters ending in
            // one '='.
            return new String(Base64.encodeBase64(signed), Charset.forName("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String buildStringToSign(String method, String path, Map<String, String> headers,
                                    Map<String, String> querys, Map<String, String> bodys, List<String> signHeaders) {
        StringBuilder sb = new StringBuilder();
        // Upper-casing makes "get" and "GET" sign alike.
        sb.append(method.toUpperCase()).append(LF);
        if (headers != null) {
            appendHeader(sb, headers, "Accept");
            appendHeader(sb, headers, "Content-MD5");
            appendHeader(sb, headers, "Content-Type");
        } else {
            // With no headers, the three empty lines keep every later part on the same line
            // position.
            sb.append(LF).append(LF).append(LF);
        }
        Map<String, String> signed = new TreeMap<>();
        // Only names that are both listed and present are signed, matched by exact case. A name
        // listed twice collapses into one TreeMap entry, and names sort by String order, capitals
        // before lower case.
        if (headers != null && signHeaders != null) {
            for (String name : signHeaders) {
                if (headers.containsKey(name)) {
                    signed.put(name, headers.get(name));
                }
            }
        }
        for (Map.Entry<String, String> header : signed.entrySet()) {
            sb.append(header.getKey()).append(':');
            // A null or empty value still writes "name:" and its line break.
            if (!TextUtils.isEmpty(header.getValue())) {
                sb.append(header.getValue());
            }
            sb.append(LF);
        }
        sb.append(buildResource(path, querys, bodys));
        return sb.toString();
    }

    private static void appendHeader(StringBuilder sb, Map<String, String> headers, String name) {
        // An absent header still takes its own empty line.
        String value = headers.get(name);
        if (value != null) {
            sb.append(value);
        }
        sb.append(LF);
    }

    private static String buildResource(String path, Map<String, String> querys, Map<String, String> bodys) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(path)) {
            sb.append(path);
        }
        Map<String, String> params = new TreeMap<>();
        if (querys != null) {
            params.putAll(querys);
        }
        if (bodys != null) {
            // Body parameters go in after the query ones, so a body parameter with the same name
            // replaces the query value.
            params.putAll(bodys);
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // An entry with an empty name is skipped. Example: path "/v1/route", querys {b=2, a=1}
            // and bodys {c=""} give "/v1/route?a=1&b=2&c".
            if (TextUtils.isEmpty(param.getKey())) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(param.getKey());
            if (!TextUtils.isEmpty(param.getValue())) {
                query.append('=').append(param.getValue());
            }
        }
        // With no parameters, no '?' is added.
        if (query.length() > 0) {
            sb.append('?').append(query);
        }
        return sb.toString();
    }
}
