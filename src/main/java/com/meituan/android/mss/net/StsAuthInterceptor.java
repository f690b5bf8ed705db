/*
 * Authorizes each outgoing retrofit request with temporary STS credentials. Per request it fetches
 * an MssSTSModel from stsProvider, which SignAuthFactory built from the StsModelProvider and
 * stsTunnel. It adds the security token to the header list used for signing and computes
 * Authorization with SignatureGenerator.buildAuthorization from the model's ak and sk and a GMT
 * date. It then adds the token, Authorization, Date and Host headers before proceeding.
 */
package com.meituan.android.mss.net;

import com.meituan.android.mss.MssConfig;
import com.meituan.android.mss.MssSTSModel;
import com.meituan.android.mss.StsModelProvider;
import com.meituan.android.mss.utils.DateUtils;
import com.meituan.android.mss.utils.MssLogger;
import com.meituan.android.mss.utils.MssUrls;
import com.meituan.android.mss.utils.SignAuthFactory;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.List;

public class StsAuthInterceptor implements Interceptor {

    private SignAuthFactory.StsAuthCallback stsProvider;

    public StsAuthInterceptor(String stsTunnel, final StsModelProvider privateModel) {
        stsProvider = SignAuthFactory.createStsAuthCallback(privateModel, stsTunnel);
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        String gmtDate = DateUtils.getGmtDate(MssConfig.useSntpTime);
        // Credentials are requested anew on every intercepted request rather than cached here.
        MssSTSModel stsModel = stsProvider.requestSts();
        MssLogger.logInfo("STSAuthorization", "stsModel:" + stsModel.toString());
        TunnelRequest tunnelRequest = new TunnelRequest(request);

        List<Credentials> headers = tunnelRequest.getHeaders();
        // The token is added to the signed header list so the signature covers the
        // x-amz-security-token header that is also added to the request below.
        headers.add(new Credentials("x-amz-security-token", stsModel.token));
        // The same gmtDate is used in the signature and in the Date header.
        String auth = SignatureGenerator.buildAuthorization(tunnelRequest, gmtDate, headers, stsModel.ak, stsModel
                .sk);
        builder.addHeader("x-amz-security-token", stsModel.token);
        builder.addHeader("Authorization", auth);
        builder.addHeader("Date", gmtDate);
        String url = request.url();
        String host = MssUrls.getHost(url);
        builder.addHeader("Host", host);
        request = builder.build();
        return chain.proceed(request);
    }
}
