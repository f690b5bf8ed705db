/*
 * Performs the provider-selection network call. The constructor takes the shared NetworkApi from
 * NetworkServiceSingleton. On each call, queryProviders builds an IHomepageRiderService from it
 * and returns that service's selectProvider Observable for the presenter to subscribe to.
 */
package com.meituan.qcs.r.module.homepage.provider;

import com.meituan.qcs.r.module.homepage.api.IHomepageRiderService;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.api.NetworkApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProviderRepositoryImpl implements ProviderContract.ProviderRepository {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fetched once at construction; every query reuses it.
     */
    private NetworkApi apiServiceProvider;

    public ProviderRepositoryImpl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "24d3c749d983f3b45ca79a7f72472d9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "24d3c749d983f3b45ca79a7f72472d9d");
            return;
        }
        apiServiceProvider = NetworkServiceSingleton.getInstance();
    }

    @Override
    public rx.Observable<String> queryProviders(long driverId) {
        Object[] objArr = {new Long(driverId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7de69daeb46c7f94f9c8be1f126227e2", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7de69daeb46c7f94f9c8be1f126227e2");
        }
        // A service is created on every call rather than cached, so each request goes through
        // apiServiceProvider.create.
        IHomepageRiderService service = apiServiceProvider.create(IHomepageRiderService.class);
        // The driverId is forwarded unchanged; choosing threads is left to the caller, which
        // subscribes on io.
        return service.selectProvider(driverId);
    }
}
