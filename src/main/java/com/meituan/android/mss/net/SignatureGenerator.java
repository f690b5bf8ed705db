/*
 * Builds request signatures for an object-storage client in two forms. buildAuthorization builds a
 * canonical string (method, Content-MD5, content type, expiry, sorted x-amz- entries, then the
 * path with selected query parameters), signs it through signCanonicalRequest and returns "AWS
 * key:signature". signMws signs only the short "POST url\nmd5" line and returns "MWS
 * key:signature". Both use the bytes from HmacUtils.hmacSha1 keyed by the secret, Base64-encoded
 * on one line. Most methods first ask PatchProxy.isSupport, and when it answers true the result of
 * accessDispatch replaces the body below.
 */
package com.meituan.android.mss.net;

import android.net.Uri;
import android.util.Base64;

import com.meituan.android.mss.utils.HmacUtils;
import com.meituan.android.mss.utils.ListUtils;
import com.meituan.android.mss.utils.MssLogger;
import com.meituan.android.mss.utils.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SignatureGenerator {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "SignatureGenerator";
    private static final String AMZ_HEADER_PREFIX = "x-amz-";

    /**
     * Produces "AWS <key>:<signature>". A missing Content-MD5 header still gets its place in the
     * string to sign as an empty line. If signing throws, signCanonicalRequest returns "", so the
     * value ends at the colon.
     */
    public static String buildAuthorization(
            final TunnelRequest request,
            final String expireEpoch,
            final List<Credentials> credentialList,
            final String key,
            final String secret) {
        return PatchProxy.isSupport( new Object[]{request,expireEpoch,credentialList,key,secret},null, patchRedirect, true,"6bc396aacf23b223d67712f85e6a831b", 4611686018427387904L)? (String) PatchProxy.accessDispatch( new Object[]{request,expireEpoch,credentialList,key,secret},null, patchRedirect, true,"6bc396aacf23b223d67712f85e6a831b"):
                new StringBuilder().append("AWS ").append(key).append(":")
                        .append(
                                signCanonicalRequest(
                                        request.getMethod(),
                                        request.getHeader("Content-MD5") == null ? "" : request
                                                .getHeader("Content-MD5"), request.getContentType(), expireEpoch,
                                        request.getUrl(), credentialList, secret)).toString();
    }

    /**
     * Signs only the verb line, so content type, expiry and x-amz- entries play no part. For md5
     * "abc" and url "/b/o" the signed text is "POST /b/o\nabc", and the result is "MWS <key>:"
     * plus its Base64 signature, trimmed.
     */
    public static String signMws(String contentMd5, String url, String secret, String key){
        if (PatchProxy.isSupport(new Object[]{contentMd5, url, secret, key}, null, patchRedirect, true, "7acee376b5964d6e23b8b80b88863bb1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{contentMd5, url, secret, key}, null, patchRedirect, true, "7acee376b5964d6e23b8b80b88863bb1");
        }
        String stringToSign = buildVerbLine(contentMd5, url);
        MssLogger.debug(TAG, "venus sign = " + stringToSign);
        try {
            String signature = Base64.encodeToString(HmacUtils.hmacSha1(stringToSign, secret), Base64.NO_WRAP);
            MssLogger.debug(TAG, "Signature = " + signature);
            String auth = "MWS " + key + ":" + signature;
            return auth.trim();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when signing threw. The stack trace is printed and the caller gets an empty
        // string instead of an exception.
        return "";
    }

    private static String signCanonicalRequest(String method, String md5, String contentType, String date,
            String url, List<Credentials> credentialList, String secret) {
        if (PatchProxy.isSupport(new Object[]{method, md5, contentType, date, url, credentialList, secret}, null, patchRedirect, true, "7b0c3414107fa4a3a678bf97ceeb1fe5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{method, md5, contentType, date, url, credentialList, secret}, null, patchRedirect, true, "7b0c3414107fa4a3a678bf97ceeb1fe5");
        }
        String stringToSign = buildStringToSign(method, md5, contentType, date, url, credentialList);
        MssLogger.logLegacy(TAG, "stringTosign : " + stringToSign);

        try {
            // NO_WRAP leaves out the line terminator that Base64's default flags append, so no
            // newline ends up inside the header value.
            String signature = Base64.encodeToString(HmacUtils.hmacSha1(stringToSign, secret), Base64.NO_WRAP);
            MssLogger.debug(TAG, "Signature = " + signature);
            return signature;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Joins four fields with newlines, then appends the header block (each of its lines already
     * ends in "\n") and the resource with no separator. Example: PUT, empty md5, "image/png",
     * expiry "E", no x-amz- entries and path /b/o give "PUT\n\nimage/png\nE\n" followed by the
     * encoded /b/o. Null arguments are concatenated as the text "null".
     */
    public static String buildStringToSign(String method, String md5, String contentType, String date,
            String url, List<Credentials> credentialList){
        if (PatchProxy.isSupport(new Object[]{method, md5, contentType, date, url, credentialList}, null, patchRedirect, true, "498b176da0737891f8888ab3248b8417", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{method, md5, contentType, date, url, credentialList}, null, patchRedirect, true, "498b176da0737891f8888ab3248b8417");
        }
        return method + "\n" + md5 + "\n" + contentType + "\n" + date
                + "\n" + canonicalizeAmzHeaders(credentialList)
                + canonicalizeResource(url);
    }

    /**
     * The method is fixed to POST, and the url is used exactly as given, without canonicalizing.
     */
    public static String buildVerbLine(String md5, String url) {
        if (PatchProxy.isSupport(new Object[]{md5, url}, null, patchRedirect, true, "145600f0aa52cc0354ffe79d3f92a17d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{md5, url}, null, patchRedirect, true, "145600f0aa52cc0354ffe79d3f92a17d");
        }
        return "POST " + url + "\n" + md5;
    }

    /**
     * Treats each Credentials entry as a header: the lower-cased access key is the name and the
     * secret key is the value. Names without the x-amz- prefix are dropped. Values whose names
     * repeat after lower-casing are joined with commas in list order. The TreeMap emits the names
     * in ascending order. Example: X-Amz-Meta-A=1, x-amz-date=D, x-amz-meta-a=2 and Host=h give
     * "x-amz-date:D\nx-amz-meta-a:1,2\n".
     */
    private static String canonicalizeAmzHeaders(List<Credentials> credentialList) {
        if (PatchProxy.isSupport(new Object[]{credentialList}, null, patchRedirect, true, "9124757f2776f8368452b91cf5fd7278", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{credentialList}, null, patchRedirect, true, "9124757f2776f8368452b91cf5fd7278");
        }
        if (ListUtils.isEmpty(credentialList)) {
            return "";
        }

        Map<String, String> map = new TreeMap(new KeyComparator());
        String key;
        String value;

        for (Credentials credentialVar : credentialList) {
            // Locale.ROOT keeps the prefix test and the sort order independent of the device
            // language.
            key = credentialVar.getAccessKey().toLowerCase(Locale.ROOT);
            if (!key.startsWith(AMZ_HEADER_PREFIX)) {
                continue;
            }
            value = credentialVar.getSecretKey();
            if (map.containsKey(key)) {
                map.put(key, map.get(key) + "," + value);
            }
            else {
                map.put(key, value);
            }
        }

        StringBuilder sb = new StringBuilder();
        for (Iterator it = map.keySet().iterator(); it.hasNext();) {
            key = (String)it.next();
            value = map.get(key);
            sb.append(key).append(":").append(value).append("\n");
        }
        String result = sb.toString();
        // The map stays empty when no entry carries the prefix; this returns "" without logging.
        if (UrlUtils.isEmpty(result)) {
            return "";
        }

        MssLogger.logLegacy(TAG, "CanonicalizedAmzHeaders = " + result);
        return result;
    }

    private static String canonicalizeResource(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, patchRedirect, true, "03866c89aa80346660e8ae6269e7aed2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, patchRedirect, true, "03866c89aa80346660e8ae6269e7aed2");
        }
        if (UrlUtils.isEmpty(url)) {
            return "";
        }

        Uri uri = Uri.parse(url);
        // Android returns each distinct name once, in order of first occurrence. A repeated
        // parameter is therefore written once, with the first value that getQueryParameter
        // returns.
        Set<String> paramNames = uri.getQueryParameterNames();
        StringBuilder subResources = new StringBuilder();
        for (String name : paramNames) {
            // The list lookup is case-sensitive, so "ACL" or "uploadid" is left out of the signed
            // resource.
            if (SUB_RESOURCES.contains(name)) {
                subResources.append(name);
                String paramValue = uri.getQueryParameter(name);
                if (!UrlUtils.isEmpty(paramValue)) {
                    subResources.append("=").append(paramValue);
                }
                subResources.append("&");
            }
        }

        String subResourceString = subResources.toString();
        // Drops the separator left by the last parameter.
        if (subResourceString.endsWith("&")) {
            subResourceString = subResourceString.substring(0, subResourceString.length() - 1);
        }

        String encodePath = UrlUtils.encode(UrlUtils.isEmpty(uri.getPath()) ? "/" : uri.getPath(), true);
        MssLogger.logLegacy(TAG, "encodePath: " + encodePath);
        // "?" is added only when some sub-resource remained, so a url with only unlisted
        // parameters signs as the path alone.
        String result = encodePath + (UrlUtils.isEmpty(subResourceString) ? "" : "?" + subResourceString);
        MssLogger.logLegacy(TAG, "CanonicalizedResource = " + result);
        return result;
    }

    /**
     * Query names that belong to the signed resource. The static block below fills it during class
     * initialization, before any static method can read it.
     */
    private static List<String> SUB_RESOURCES = new ArrayList();

    static {
        SUB_RESOURCES.add("acl");
        SUB_RESOURCES.add("uploads");
        SUB_RESOURCES.add("location");
        SUB_RESOURCES.add("cors");
        SUB_RESOURCES.add("logging");
        SUB_RESOURCES.add("website");
        SUB_RESOURCES.add("lifecycle");
        SUB_RESOURCES.add("delete");
        SUB_RESOURCES.add("uploadId");
        SUB_RESOURCES.add("partNumber");
        SUB_RESOURCES.add("response-content-type");
        SUB_RESOURCES.add("response-content-language");
        SUB_RESOURCES.add("response-expires");
        SUB_RESOURCES.add("response-cache-control");
        SUB_RESOURCES.add("response-content-disposition");
        SUB_RESOURCES.add("response-content-encoding");
        SUB_RESOURCES.add("domain");
        SUB_RESOURCES.add("notification");
        SUB_RESOURCES.add("policy");
        SUB_RESOURCES.add("requestPayment");
        SUB_RESOURCES.add("torrent");
        SUB_RESOURCES.add("versionId");
        SUB_RESOURCES.add("versioning");
        SUB_RESOURCES.add("versions");
        SUB_RESOURCES.add("security-token");
    }

    /**
     * Plain String.compareTo order, compared by UTF-16 code unit. Because names are lower-cased
     * before insertion, this gives ordinary ascending text order.
     */
    static class KeyComparator implements Comparator<String> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public KeyComparator() {}

        @Override
        public int compare(String one, String other) {
            return compareKeys(one, other);
        }

        public int compareKeys(String one, String other) {
            if (PatchProxy.isSupport(new Object[]{one, other}, this, changeQuickRedirect, false, "c6fa499045bd08e5b86d7482d8022668", 5188146770730811392L)) {
                return (int) PatchProxy.accessDispatch(new Object[]{one, other}, this, changeQuickRedirect, false, "c6fa499045bd08e5b86d7482d8022668");
            }
            return one.compareTo(other);
        }
    }
}
