/*
 * Signs storage requests with a fixed access key and secret key, either by editing tunnel
 * RequestParams in place (signRequest) or by rebuilding a retrofit Request inside an interceptor
 * chain (intercept). Both paths wrap the request in a TunnelRequest and pass it to
 * buildAuthHeaders. That method picks one of two signing schemes from the request type fixed at
 * construction and returns name/value pairs to set as headers. Credentials serves as that pair:
 * getAccessKey() is the header name and getSecretKey() is the header value.
 */
package com.meituan.android.mss.net.sign;

import android.net.Uri;

import com.meituan.android.mss.MssConfig;
import com.meituan.android.mss.net.Credentials;
import com.meituan.android.mss.net.MssBaseRequest;
import com.meituan.android.mss.net.SignatureGenerator;
import com.meituan.android.mss.net.TunnelRequest;
import com.meituan.android.mss.utils.DateUtils;
import com.meituan.android.mss.utils.MssLogger;
import com.meituan.android.mss.utils.MssUrls;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.statictunnel.common.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AkSkAuthProvider implements AuthProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String accessKey;
    public String secretKey;
    /**
     * Chooses the signing scheme; both entry points read this field, not the type argument that
     * signRequest receives.
     */
    public MssBaseRequest.RequestType requestType;

    /**
     * Defaults the type to S3Plus. Because this(...) runs first, the fields are already set by the
     * time the PatchProxy check here runs, and with no return after it a dispatch does not end the
     * constructor.
     */
    public AkSkAuthProvider(String ak, String sk) {
        this(ak, sk, MssBaseRequest.RequestType.S3Plus);
        Object[] objArr = {ak, sk};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cb0d06af0d777ace6061a0c06f1c695b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cb0d06af0d777ace6061a0c06f1c695b");
        }
    }

    public AkSkAuthProvider(String ak, String sk, MssBaseRequest.RequestType type) {
        Object[] objArr = {ak, sk, type};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this constructor, the dispatched body runs
        // instead and the three fields stay null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "04fe320c818328b033a26dc35bab1a79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "04fe320c818328b033a26dc35bab1a79");
            return;
        }
        this.accessKey = ak;
        this.secretKey = sk;
        this.requestType = type;
    }

    @Override // com.meituan.android.mss.net.sign.AuthProvider
    public void signRequest(RequestParams params, MssBaseRequest.RequestType requestType2) {
        Object[] objArr = {params, requestType2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ba48a102a89fc6cef549c0b75e35e92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ba48a102a89fc6cef549c0b75e35e92");
            return;
        }
        // Headers follow this.requestType; requestType2 is not read. putHeader writes into params,
        // so the caller's object carries the signature once this returns.
        for (Credentials credentials : buildAuthHeaders(new TunnelRequest(params), this.requestType)) {
            params.putHeader(credentials.getAccessKey(), credentials.getSecretKey());
        }
    }

    @Override // com.sankuai.meituan.retrofit2.Interceptor
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "188527f31e44c2bd40c219e1c7836577", 4611686018427387904L)) {
            return (RawResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "188527f31e44c2bd40c219e1c7836577");
        }
        Request request = chain.request();
        Request.Builder newBuilder = request.newBuilder();
        // The incoming request is not modified; the headers go onto a copy from newBuilder(), and
        // only that copy proceeds down the chain.
        for (Credentials credentials : buildAuthHeaders(new TunnelRequest(request), this.requestType)) {
            newBuilder.addHeader(credentials.getAccessKey(), credentials.getSecretKey());
        }
        return chain.proceed(newBuilder.build());
    }

    private List<Credentials> buildAuthHeaders(TunnelRequest request, MssBaseRequest.RequestType requestType2) {
        Object[] objArr = {request, requestType2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "08f99e2f6c1e50532fabc53a11f3dae4", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "08f99e2f6c1e50532fabc53a11f3dae4");
        }
        List<Credentials> arrayList = new ArrayList<>();
        String authorization;
        // Venus signs an expiry time and the encoded URL path; every other type signs the request
        // with a GMT date and its current headers.
        if (requestType2 == MssBaseRequest.RequestType.Venus) {
            String path = Uri.parse(request.getUrl()).getEncodedPath();
            // Expiry is an absolute millisecond value. With a clock reading of 5,000,000 and
            // authExpireTime 300, 300 * 1000 is added to give 5,300,000, which is signed and sent
            // verbatim as the Time header.
            long expirationTime = DateUtils.getTimeMillis(MssConfig.useSntpTime) + (MssConfig.authExpireTime * 1000);
            authorization = SignatureGenerator.signMws(String.valueOf(expirationTime), path, this.secretKey, this.accessKey);
            arrayList.add(new Credentials("Time", String.valueOf(expirationTime)));
        } else {
            // One date string is both signed and sent as the Date header, so the value sent
            // matches the one signed.
            String date = DateUtils.getGmtDate(MssConfig.useSntpTime);
            authorization = SignatureGenerator.buildAuthorization(request, date, request.getHeaders(), this.accessKey, this.secretKey);
            arrayList.add(new Credentials("Date", date));
            // Host is derived from the request URL by MssUrls.getHost.
            arrayList.add(new Credentials("Host", MssUrls.getHost(request.getUrl())));
        }
        MssLogger.debug("mss_android", "AkSkCredentialProvider authorization = " + authorization);
        // Authorization is always appended last, after Time, or after Date and Host.
        arrayList.add(new Credentials("Authorization", authorization));
        return arrayList;
    }
}
