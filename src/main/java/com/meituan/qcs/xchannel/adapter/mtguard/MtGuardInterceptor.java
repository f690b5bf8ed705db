/*
 * Prepares outgoing OkHttp requests through the RequestInterceptor hook in two stages that
 * intercept runs in order. First it appends a siua header built from the bytes of
 * MTGuard.userIdentification, turned into text with CJK ideographs and parentheses removed. Then
 * applyCandy hands GET requests to CandyUtils.candyProcessorGet and, when that returns a URI,
 * rebuilds the request with that URL plus any headers the processor left in a map. Each method
 * first asks PatchProxy.isSupport whether to divert the call and, if so, uses the dispatched
 * result instead of running its own body. The application Context stored by the constructor is the
 * only instance state, and both stages read it.
 */
package com.meituan.qcs.xchannel.adapter.mtguard;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.candy.CandyUtils;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.qcs.xchannel.publish.RequestInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public class MtGuardInterceptor implements RequestInterceptor {
    /**
     * Static hook passed to PatchProxy by every method here; a method runs its own body only when
     * PatchProxy.isSupport returns false for it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public MtGuardInterceptor(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "81009f9dc61611cd8eac284f367a6c60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "81009f9dc61611cd8eac284f367a6c60");
            return;
        }
        // Keeps the application-wide Context rather than the one passed in, so this interceptor
        // does not hold a shorter-lived caller Context; a null argument throws here, and when the
        // constructor is diverted this field stays null.
        this.context = context.getApplicationContext();
    }

    @Override // com.meituan.qcs.xchannel.publish.RequestInterceptor
    public Request intercept(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "26eecd7ff88cf95d9cdd748f253c0b94", 4611686018427387904L)) {
            return (Request) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "26eecd7ff88cf95d9cdd748f253c0b94");
        }
        // The header goes on before candy processing because applyCandy builds its result from
        // this request via newBuilder. So siua is kept in every returned request, including the
        // unchanged one returned for non-GET methods or failed processing.
        Request addUserIdHeader = addUserIdHeader(request);
        return applyCandy(addUserIdHeader);
    }

    private void addHeaders(Map<String, String> map, Request request) {
        Object[] objArr = {map, request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "81241b74409cc926216856af56d216c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "81241b74409cc926216856af56d216c9");
            return;
        }
        // Copies headers in index order; a repeated name keeps only its last value, e.g. Accept: a
        // then Accept: b leaves Accept mapped to b.
        Headers headers = request.headers();
        if (headers == null) {
            return;
        }
        int size = headers.size();
        for (int i = 0; i < size; i++) {
            map.put(headers.name(i), headers.value(i));
        }
    }

    private Request applyCandy(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0c3af2ad40d4c8f1b1843438eedb9f48", 4611686018427387904L)) {
            return (Request) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0c3af2ad40d4c8f1b1843438eedb9f48");
        }
        String encode = "";
        // Starts empty and is passed to candyProcessorGet; whatever entries it holds afterwards
        // are appended to the rebuilt request with addHeader, so a name already on the request
        // ends up with two values.
        Map<String, String> hashMap = new HashMap<>();
        String header = request.header("User-Agent");
        // encode is still empty here, so it takes the Content-Type value, which is null when the
        // request has none, and is passed to the processor after the User-Agent value.
        if (TextUtils.isEmpty(encode)) {
            encode = request.header("Content-Type");
        }
        URI uri = null;
        HashMap<String, String> hashMap2 = new HashMap<>();
        addHeaders(hashMap2, request);
        try {
            try {
                // Only GET, compared case-insensitively, is processed; for any other method uri
                // stays null and the request comes back unchanged. Any exception from building the
                // URI or from the processor is swallowed with the same result.
                if (request.method().equalsIgnoreCase("get")) {
                    URI uri2 = new URI(request.url().toString());
                    uri = CandyUtils.candyProcessorGet(this.context, uri2, header, encode, hashMap);
                }
            } catch (Exception unused) {
            }
            if (uri == null) {
                return request;
            }
            // toASCIIString percent-encodes any non-ASCII characters of the returned URI, so the
            // URL string handed to OkHttp is plain ASCII.
            Request.Builder newBuilder = request.newBuilder().url(uri.toASCIIString());
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                newBuilder.addHeader(entry.getKey(), entry.getValue());
            }
            return newBuilder.build();
        } catch (Throwable th) {
            throw th;
        }
    }

    private Request addUserIdHeader(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9380865bc8b108e0de2350daf01be605", 4611686018427387904L)) {
            return (Request) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9380865bc8b108e0de2350daf01be605");
        }
        // A null result becomes an empty header value in bytesToUserId; addHeader appends, so a
        // request that already carries siua ends up with two.
        byte[] msecSecurityUid = MTGuard.userIdentification(this.context);
        String userIdHeader = bytesToUserId(msecSecurityUid);
        return request.newBuilder().addHeader("siua", userIdHeader).build();
    }

    private static String bytesToUserId(byte[] bArr) {
        Object[] objArr = {bArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "22a777aff7e18248c26ba9c8301dd617", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "22a777aff7e18248c26ba9c8301dd617");
        }
        if (bArr == null) {
            return "";
        }
        // Decodes with the platform default charset, which is UTF-8 on Android.
        String str = new String(bArr);
        return stripChinese(str);
    }

    private static String stripChinese(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "42b938715981f547cc85c910a6bff797", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "42b938715981f547cc85c910a6bff797");
        }
        // The character class removes every char from U+4E00 to U+9FA5 and also the literal ( and
        // ); e.g. ab(中)c1 becomes abc1, and null gives an empty string.
        return str == null ? "" : str.replaceAll("[(\\u4e00-\\u9fa5)]", "");
    }
}
