/*
 * Builds and sends MAPI requests that carry a cache policy, held in cacheType and set to
 * CacheType.NORMAL on construction. buildRequest creates the request through RequestHooks.create.
 * submit sends a request built by the private buildBabelRequest, which creates it through
 * CacheableRequest.create instead. Both builders then set the URL and compression and attach the
 * same rewriter and interceptors according to the inherited flags. Only PROTOCOL_MAPI is accepted;
 * any other protocolType makes buildRequest, submit and buildBabelRequest throw
 * IllegalArgumentException.
 */
package com.dianping.apimodel;

import com.dianping.CacheableRequest;
import com.dianping.babel.client.MApiClientManager;
import com.dianping.dataservice.Callback;
import com.dianping.dataservice.mapi.CacheType;
import com.dianping.dataservice.mapi.CacheableMapiRequest;
import com.dianping.dataservice.mapi.RequestHooks;
import com.dianping.nvnetwork.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 支持缓存的 Mapi 请求模型。
 *
 * @param <T> 请求返回结果的类型
 */
public abstract class CachedMapiModel<T> extends BaseApiModel {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Public and mutable, so a caller can change the cache policy after construction; both
     * builders read it at build time.
     */
    public CacheType cacheType;

    public CachedMapiModel() {
        super();
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fc78999b6874c38b567f6f5a9b05dd34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fc78999b6874c38b567f6f5a9b05dd34");
            // Returning here skips the assignment below, leaving cacheType null when the
            // constructor is redirected.
            return;
        }

        this.cacheType = CacheType.NORMAL;
    }

    @Override
    public CacheableMapiRequest<T> buildRequest() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "820c7e0edc70bb7abbed40f38570631c", 4611686018427387904L)) {
            return (CacheableMapiRequest<T>) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "820c7e0edc70bb7abbed40f38570631c");
        }

        String mapiPath = getUrl();
        switch (protocolType) {
            case PROTOCOL_MAPI: {
                // getUrl is called twice, once for the path given to create and again for setUrl,
                // so it should give the same value each time.
                RequestHooks requestHooks = RequestHooks.create(mapiPath, cacheType, archive);
                requestHooks.setUrl(getUrl());
                requestHooks.setCompressed(compressed);

                if (enableRequestAdapter) {
                    // The rewriter hands each outgoing request to ConfigApplier.applyAdapter and
                    // uses whatever request that returns.
                    requestHooks.addRewriter(new RequestHooks.RequestRewriter() {
                        @Override
                        public Request rewrite(Request request) {
                            return ConfigApplier.applyAdapter(request);
                        }
                    });
                }

                // Interceptors are registered auth first and endpoint second, each only when its
                // flag or hasEndpoint is true.
                if (authRequired) {
                    requestHooks.addInterceptor(ConfigApplier.authInterceptor());
                }
                if (hasEndpoint()) {
                    requestHooks.addInterceptor(ConfigApplier.endpointInterceptor(url, path, pathSegments));
                }

                return requestHooks;
            }
            default:
                throw new IllegalArgumentException("protocolType not specified");
        }
    }

    public void submit(Callback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, patchRedirect, false, "3c7d6c743db81872d6b83ed2cc2fcccc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, patchRedirect, false, "3c7d6c743db81872d6b83ed2cc2fcccc");
            return;
        }

        switch (protocolType) {
            case PROTOCOL_MAPI: {
                // The request is sent through the client of the singleton manager with callback
                // passed along; buildRequest is not called on this path.
                MApiClientManager.getInstance().getClient().sendRequest(buildBabelRequest(), callback);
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
     * Creates the request through CacheableRequest.create and adds the adapter, auth and
     * endpoint hooks.
     */
    private CacheableMapiRequest buildBabelRequest() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0c4464b0c77e3d96a8a6956895b9a713", 4611686018427387904L)) {
            return (CacheableMapiRequest) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0c4464b0c77e3d96a8a6956895b9a713");
        }

        String mapiPath = getUrl();
        switch (protocolType) {
            case PROTOCOL_MAPI: {
                // The cast to RequestHooks requires CacheableRequest.create to return that type;
                // otherwise a ClassCastException is thrown before any hook is added.
                RequestHooks requestHooks = (RequestHooks) CacheableRequest.create(mapiPath, cacheType, archive);
                requestHooks.setUrl(getUrl());
                requestHooks.setCompressed(compressed);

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
            // Reached for any protocolType other than 1, including the default 0.
            default:
                throw new IllegalArgumentException("protocolType not specified");
        }
    }
}
