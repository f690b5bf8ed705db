/*
 * Signs every outgoing request. It takes one GMT date string and computes an Authorization value
 * through SignatureGenerator from the original request, that date and the stored access and secret
 * keys. It then adds Authorization, Date and Host headers to a copy of the request and passes the
 * copy down the chain.
 */
package com.meituan.android.mss.net;

import com.meituan.android.mss.MssConfig;
import com.meituan.android.mss.utils.DateUtils;
import com.meituan.android.mss.utils.MssLogger;
import com.meituan.android.mss.utils.MssUrls;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class AuthInterceptor implements Interceptor {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept as given and reused to sign each request; the shown logging never prints them or the
     * signature.
     */
    private String accessKey;
    private String secretKey;

    public AuthInterceptor(String accessKey, String secretKey) {
        if (PatchProxy.isSupport(new Object[]{accessKey, secretKey}, this, changeQuickRedirect, false, "10006354fd66c05b996986c00adbb63b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accessKey, secretKey}, this, changeQuickRedirect, false, "10006354fd66c05b996986c00adbb63b");
            return;
        }
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "a879b552dd17161f4587f84820645442", 4611686018427387904L)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "a879b552dd17161f4587f84820645442");
        }
        Request request = chain.request();
        // One date string feeds both the signature and the Date header, so the two always carry
        // the same timestamp. The useSntpTime flag is read from com.meituan.android.mss.MssConfig
        // on each request.
        String gmtDate = DateUtils.getGmtDate(MssConfig.useSntpTime);
        Request.Builder builder = request.newBuilder();
        // The signature is built from the original request and its headers, before Date and Host
        // are added to the builder.
        TunnelRequest tunnelRequest = new TunnelRequest(request);
        String authorization = SignatureGenerator.buildAuthorization(tunnelRequest, gmtDate, tunnelRequest.getHeaders(), accessKey, secretKey);
        MssLogger.debug("mss_android", "authorization = <redacted>");
        builder.addHeader("Authorization", authorization);
        builder.addHeader("Date", gmtDate);
        // Host is derived from the request URL by MssUrls.getHost.
        builder.addHeader("Host", MssUrls.getHost(request.url()));
        MssLogger.debug("mss_android", "url = " + request.url());
        return chain.proceed(builder.build());
    }
}
