/*
 * Builds and sends MAPI requests for models whose path comes from getUrl and whose extra segments
 * come from getPathSegments. buildRequest creates the request and sets compression from the
 * inherited flag. It then attaches a request rewriter, an auth interceptor and an endpoint
 * interceptor, each according to fields inherited from BaseApiModel. submit hands that request,
 * with the caller's callback, to the client from MApiClientManager. Both methods accept only
 * PROTOCOL_MAPI and throw for any other protocolType.
 */
package com.dianping.apimodel;

import com.dianping.CacheableRequest;
import com.dianping.babel.client.MApiClientManager;
import com.dianping.dataservice.Callback;
import com.dianping.dataservice.mapi.CacheableMapiRequest;
import com.dianping.dataservice.mapi.RequestHooks;
import com.dianping.nvnetwork.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 后台巴别塔的请求模型
 */
public abstract class BabelApiModel extends BaseApiModel {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public CacheableMapiRequest buildRequest() {
        // When PatchProxy reports a replacement registered through patchRedirect, the call is
        // dispatched there and its result is returned instead of running the body below; every
        // method in these classes opens the same way.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f96286db955b70610a5bcd2e913aebd1", 4611686018427387904L)) {
            return (CacheableMapiRequest) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f96286db955b70610a5bcd2e913aebd1");
        }

        String mapiPath = getUrl();
        switch (protocolType) {
            case PROTOCOL_MAPI: {
                // getPathSegments supplies the segments of the request itself, whereas the
                // pathSegments field only decides hasEndpoint and is passed to the endpoint
                // interceptor.
                RequestHooks requestHooks = CacheableRequest.createWithSegments(mapiPath, archive, getPathSegments());
                requestHooks.setCompressFlag(compressed);

                if (enableRequestAdapter) {
                    requestHooks.addRewriter(new RequestHooks.RequestRewriter() {
                        @Override
                        public Request rewrite(Request request) {
                            return ConfigApplier.applyAdapter(request);
                        }
                    });
                }

                if (authRequired) {
                    requestHooks.addInterceptor(ConfigApplier.authInterceptor());
                }
                if (hasEndpoint()) {
                    requestHooks.addInterceptor(ConfigApplier.endpointInterceptor(url, path, pathSegments));
                }

                return requestHooks;
            }
            // A protocolType left at its default 0, or any value other than 1, ends here.
            default:
                throw new IllegalArgumentException("protocolType not specified");
        }
    }

    public void submit(Callback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, patchRedirect, false, "9e09999972aaffbdad75fed8f793535c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, patchRedirect, false, "9e09999972aaffbdad75fed8f793535c");
            return;
        }

        switch (protocolType) {
            case PROTOCOL_MAPI: {
                MApiClientManager.getInstance().getClient().sendRequest(buildRequest(), callback);
                return;
            }
            default:
                throw new IllegalArgumentException("protocolType not specified");
        }
    }

    /**
     * 返回 Mapi 请求的接口。
     *
     * @return 请求接口
     */
    public abstract String getUrl();

    /**
     * 返回 Mapi 请求的参数。
     *
     * @return 请求参数
     */
    public abstract String[] getPathSegments();

}
