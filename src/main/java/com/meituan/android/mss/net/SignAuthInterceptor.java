/*
 * Signs each outgoing retrofit request through a callback instead of a key held locally. It builds
 * a string-to-sign from the method, Content-MD5, content type, GMT date, URL and current headers
 * using SignatureGenerator. The string goes to signerProvider, which SignAuthFactory created from
 * the Requester and stsTunnel. The returned value is added as Authorization together with Date and
 * Host, and the rebuilt request continues down the chain.
 */
package com.meituan.android.mss.net;

import com.meituan.android.mss.MssConfig;
import com.meituan.android.mss.Requester;
import com.meituan.android.mss.utils.DateUtils;
import com.meituan.android.mss.utils.MssLogger;
import com.meituan.android.mss.utils.MssUrls;
import com.meituan.android.mss.utils.SignAuthFactory;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class SignAuthInterceptor implements Interceptor {

    private SignAuthFactory.SignAuthCallback signerProvider;

    public SignAuthInterceptor(String stsTunnel, final Requester requesterIn) {
        signerProvider = SignAuthFactory.createSignAuthCallback(requesterIn, stsTunnel);
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        // One date value is put into the string-to-sign and also sent as the Date header.
        String gmtDate = DateUtils.getGmtDate(MssConfig.useSntpTime);
        // Built from a copy of the incoming request, so the headers in the string-to-sign exclude
        // the Authorization, Date and Host headers added below.
        TunnelRequest tunnelRequest = new TunnelRequest(builder.build());

        String contentType = getContentType(request.body());
        // A missing Content-MD5 header counts as an empty field in the string-to-sign.
        String contentMd5 = request.header("Content-MD5") == null ? "" : request.header("Content-MD5");
        String stringToSign = SignatureGenerator.buildStringToSign(request.method(), contentMd5, contentType,
                gmtDate, request.url(), tunnelRequest.getHeaders());
        MssLogger.logInfo("SignAuthorization", "stringToSign = " + stringToSign);
        String auth = signerProvider.requestSign(stringToSign);
        // 不输出签名值本身
        MssLogger.logInfo("SignAuthorization", "authorization generated");
        builder.addHeader("Authorization", auth);
        builder.addHeader("Date", gmtDate);
        String url = request.url();
        // Host is taken from the request URL by MssUrls.getHost.
        String host = MssUrls.getHost(url);
        builder.addHeader("Host", host);
        request = builder.build();
        return chain.proceed(request);
    }

    /**
     * A null body or a body with no content type both give an empty content-type field.
     */
    private String getContentType(RequestBody body) {
        if (body == null) {
            return "";
        } else {
            return body.contentType() == null ? "" : body.contentType();
        }
    }
}
