/*
 * Attaches a client id and token as plain headers instead of computing a signature. signRequest
 * acts only on Venus requests: it points params.url at MssUrls.getNewBaseUrl() and adds client-id
 * and token headers. Any other type leaves params unchanged.
 */
package com.meituan.android.mss.net.sign;

import com.meituan.android.mss.net.MssBaseRequest;
import com.meituan.android.mss.utils.MssUrls;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.statictunnel.common.RequestParams;

import java.io.IOException;

public class ClientTokenAuthProvider implements AuthProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String clientId;
    public String token;

    public ClientTokenAuthProvider(String clientId2, String token2) {
        Object[] objArr = {clientId2, token2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f31ea7f22ea0cbdb9ccad64b2f3259c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f31ea7f22ea0cbdb9ccad64b2f3259c3");
            return;
        }
        this.clientId = clientId2;
        this.token = token2;
    }

    @Override // com.meituan.android.mss.net.sign.AuthProvider
    public void signRequest(RequestParams params, MssBaseRequest.RequestType requestType) {
        Object[] objArr = {params, requestType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2d222d67eb7e4ae9aefd28431b9f92d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2d222d67eb7e4ae9aefd28431b9f92d3");
        } else if (requestType == MssBaseRequest.RequestType.Venus) {
            // Replaces the whole URL, not just its host, so any earlier value of params.url is
            // discarded.
            params.url = MssUrls.getNewBaseUrl();
            params.putHeader("client-id", this.clientId);
            params.putHeader("token", this.token);
        }
    }

    @Override // com.sankuai.meituan.retrofit2.Interceptor
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        return null;
    }
}
