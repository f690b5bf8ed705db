/*
 * Signs requests with temporary credentials. For each request it asks a SignAuthFactory callback,
 * built from the given StsModelProvider and access key, for an STS model holding an access key,
 * secret key and session token, then signs with those. signRequest edits tunnel RequestParams in
 * place and intercept rebuilds a retrofit Request, both through buildAuthHeaders and the type
 * fixed at construction. Venus requests get no headers from this provider.
 */
package com.meituan.android.mss.net.sign;

import com.meituan.android.mss.MssConfig;
import com.meituan.android.mss.MssSTSModel;
import com.meituan.android.mss.StsModelProvider;
import com.meituan.android.mss.net.Credentials;
import com.meituan.android.mss.net.MssBaseRequest;
import com.meituan.android.mss.net.SignatureGenerator;
import com.meituan.android.mss.net.TunnelRequest;
import com.meituan.android.mss.utils.DateUtils;
import com.meituan.android.mss.utils.MssLogger;
import com.meituan.android.mss.utils.MssUrls;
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

public class StsAuthProvider implements AuthProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Queried once per buildAuthHeaders call, so this class fetches credentials anew for every
     * signed request; any reuse is left to the callback.
     */
    private SignAuthFactory.StsAuthCallback stsProvider;
    public MssBaseRequest.RequestType requestType;

    public StsAuthProvider(String ak, StsModelProvider sk) {
        this(ak, sk, MssBaseRequest.RequestType.S3Plus);
        Object[] objArr = {ak, sk};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "90122348eff734b0814f200fa6e51639", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "90122348eff734b0814f200fa6e51639");
        }
    }

    public StsAuthProvider(String ak, StsModelProvider sk, MssBaseRequest.RequestType type) {
        Object[] objArr = {ak, sk, type};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5300bb7286157ec8724c8cbd0b503f4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5300bb7286157ec8724c8cbd0b503f4c");
            return;
        }
        // The ak given here goes only to the factory; signing uses the ak from each returned
        // model.
        this.stsProvider = SignAuthFactory.createStsAuthCallback(sk, ak);
        this.requestType = type;
    }

    @Override // com.meituan.android.mss.net.sign.AuthProvider
    public void signRequest(RequestParams params, MssBaseRequest.RequestType requestType) {
        Object[] objArr = {params, requestType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f14c7e69d12c91ab09d3f1313d4ff509", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f14c7e69d12c91ab09d3f1313d4ff509");
            return;
        }
        TunnelRequest tunnelRequest = new TunnelRequest(params);
        // Uses the stored type; the requestType parameter is not read. The log line below runs
        // only after the headers are written.
        List<Credentials> heads = buildAuthHeaders(tunnelRequest, this.requestType);
        for (Credentials head : heads) {
            params.putHeader(head.getAccessKey(), head.getSecretKey());
        }
        MssLogger.logInfo("STSAuthProvider", "signRequest header, request type:" + this.requestType);
    }

    @Override // com.sankuai.meituan.retrofit2.Interceptor
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "414aa85d303c7f863701f0f4506fa568", 4611686018427387904L)) {
            return (RawResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "414aa85d303c7f863701f0f4506fa568");
        }
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        TunnelRequest tunnelRequest = new TunnelRequest(request);
        // Headers are added to a builder copy, so the original chain request is left as it was.
        List<Credentials> heads = buildAuthHeaders(tunnelRequest, this.requestType);
        for (Credentials head : heads) {
            builder.addHeader(head.getAccessKey(), head.getSecretKey());
        }
        MssLogger.logInfo("STSAuthProvider", "intercept header, request type:" + this.requestType);
        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }

    private List<Credentials> buildAuthHeaders(TunnelRequest request, MssBaseRequest.RequestType requestType) {
        Object[] objArr = {request, requestType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "84105cff6c421520efe027d595dba5b5", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "84105cff6c421520efe027d595dba5b5");
        }
        List<Credentials> authHeaderList = new ArrayList<>();
        // Returns an empty list for Venus, so both callers add nothing and the request continues
        // without any signature header.
        if (requestType == MssBaseRequest.RequestType.Venus) {
            MssLogger.logInfo("STSAuthProvider", "venus not support sts auth");
        } else {
            String dataString = DateUtils.getGmtDate(MssConfig.useSntpTime);
            // The token is added to this header list before signing, so buildAuthorization sees it
            // among the request headers.
            List<Credentials> credentialsHeaderInfo = request.getHeaders();
            // If requestSts returns null, the toString call below throws NullPointerException
            // before any header is built.
            MssSTSModel stsModel = this.stsProvider.requestSts();
            MssLogger.logInfo("STSAuthProvider", "stsModel:" + stsModel.toString());
            credentialsHeaderInfo.add(new Credentials("x-amz-security-token", stsModel.token));
            // Signed with the model's ak and sk, not the access key given to the constructor.
            String authorization = SignatureGenerator.buildAuthorization(request, dataString, credentialsHeaderInfo, stsModel.ak, stsModel.sk);
            authHeaderList.add(new Credentials("Date", dataString));
            authHeaderList.add(new Credentials("Authorization", authorization));
            // The token is also sent as its own header, matching the entry placed in the signed
            // list; Host comes from the request URL.
            authHeaderList.add(new Credentials("x-amz-security-token", stsModel.token));
            authHeaderList.add(new Credentials("Host", MssUrls.getHost(request.getUrl())));
        }
        return authHeaderList;
    }
}
