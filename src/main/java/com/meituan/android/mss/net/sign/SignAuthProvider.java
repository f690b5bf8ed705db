/*
 * Signs requests without holding a secret key. It builds the string to sign locally, passes it to
 * a SignAuthFactory callback created from the given Requester and access key, and sends the
 * returned value as Authorization. signRequest edits tunnel RequestParams in place and intercept
 * rebuilds a retrofit Request; both wrap the request in a TunnelRequest and share
 * buildAuthHeaders. The scheme follows the type fixed at construction, S3Plus unless given, and
 * each buildAuthHeaders call waits on one signer call.
 */
package com.meituan.android.mss.net.sign;

import android.net.Uri;

import com.meituan.android.mss.MssConfig;
import com.meituan.android.mss.Requester;
import com.meituan.android.mss.net.Credentials;
import com.meituan.android.mss.net.MssBaseRequest;
import com.meituan.android.mss.net.SignatureGenerator;
import com.meituan.android.mss.net.TunnelRequest;
import com.meituan.android.mss.utils.DateUtils;
import com.meituan.android.mss.utils.MssLogger;
import com.meituan.android.mss.utils.SignAuthFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.statictunnel.common.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SignAuthProvider implements AuthProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String accessKey;
    public MssBaseRequest.RequestType requestType;
    /**
     * Built once in the constructor and reused for every request; the Requester and access key are
     * not kept anywhere else on this object.
     */
    private SignAuthFactory.SignAuthCallback signer;

    public SignAuthProvider(String ak, Requester sk) {
        // Defaults the type to S3Plus. The delegated constructor has already built the signer
        // before the PatchProxy check here runs.
        this(ak, sk, MssBaseRequest.RequestType.S3Plus);
        Object[] objArr = {ak, sk};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd442a921318315c37903dd55703aced", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd442a921318315c37903dd55703aced");
        }
    }

    public SignAuthProvider(String ak, Requester sk, MssBaseRequest.RequestType type) {
        Object[] objArr = {ak, sk, type};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f5caa597db0fa1d3c0e667e4a29c7bc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f5caa597db0fa1d3c0e667e4a29c7bc4");
            return;
        }
        this.signer = SignAuthFactory.createSignAuthCallback(sk, ak);
        this.requestType = type;
    }

    @Override // com.meituan.android.mss.net.sign.AuthProvider
    public void signRequest(RequestParams params, MssBaseRequest.RequestType requestType) {
        Object[] objArr = {params, requestType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a5207ae3c87dfee9ca8d29378c313262", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a5207ae3c87dfee9ca8d29378c313262");
            return;
        }
        TunnelRequest tunnelRequest = new TunnelRequest(params);
        // Uses the stored type; the method's requestType parameter shadows the field but is not
        // read.
        List<Credentials> heads = buildAuthHeaders(tunnelRequest, this.requestType);
        for (Credentials head : heads) {
            params.putHeader(head.getAccessKey(), head.getSecretKey());
        }
    }

    @Override // com.sankuai.meituan.retrofit2.Interceptor
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d4c9dd09303d45d7248d29a9f559b82f", 4611686018427387904L)) {
            return (RawResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d4c9dd09303d45d7248d29a9f559b82f");
        }
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // The retrofit request is wrapped so the same header-building code serves both entry
        // points; the signed copy, not the original, is passed to proceed.
        TunnelRequest tunnelRequest = new TunnelRequest(request);
        List<Credentials> heads = buildAuthHeaders(tunnelRequest, this.requestType);
        for (Credentials head : heads) {
            builder.addHeader(head.getAccessKey(), head.getSecretKey());
        }
        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }

    private List<Credentials> buildAuthHeaders(TunnelRequest request, MssBaseRequest.RequestType requestType) {
        Object[] objArr = {request, requestType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f3e94b06d7b0994a35695a3c819c7cd", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f3e94b06d7b0994a35695a3c819c7cd");
        }
        List<Credentials> authHeaderList = new ArrayList<>();
        String stringToSign;
        // Venus strings carry only the expiry and the encoded path. Other types sign method,
        // Content-MD5, content type, date, URL and headers, in that argument order.
        if (requestType == MssBaseRequest.RequestType.Venus) {
            String path = Uri.parse(request.getUrl()).getEncodedPath();
            // Same expiry rule as the key-based provider: a clock of 5,000,000 ms with
            // authExpireTime 300 gives 5,300,000.
            long expirationTime = DateUtils.getTimeMillis(MssConfig.useSntpTime) + (MssConfig.authExpireTime * 1000);
            stringToSign = SignatureGenerator.buildVerbLine(String.valueOf(expirationTime), path);
            // The Time header holds the exact expiry value that went into the signed string.
            authHeaderList.add(new Credentials("Time", String.valueOf(expirationTime)));
        } else {
            String dataString = DateUtils.getGmtDate(MssConfig.useSntpTime);
            // A missing Content-MD5 header is signed as an empty string, so buildStringToSign
            // never receives null for that field.
            String md5 = request.getHeader("Content-MD5") == null ? "" : request.getHeader("Content-MD5");
            stringToSign = SignatureGenerator.buildStringToSign(request.getMethod(), md5, request.getContentType(), dataString, request.getUrl(), request.getHeaders());
            // Non-Venus requests get only Date and Authorization here; unlike the key-based
            // provider, no Host header is added.
            authHeaderList.add(new Credentials("Date", dataString));
        }
        MssLogger.logInfo("SignAuthProvider", "stringToSign = " + stringToSign);
        // Blocks until the signer returns, and whatever it returns, null included, becomes the
        // Authorization value.
        String authorization = this.signer.requestSign(stringToSign);
        MssLogger.logInfo("SignAuthProvider", "authorization = " + authorization);
        authHeaderList.add(new Credentials("Authorization", authorization));
        return authHeaderList;
    }
}
