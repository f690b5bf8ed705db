/*
 * Implements the search model by delegating each method to the IInfoService obtained from the
 * network API singleton, returning that service's Observable unchanged. Nothing here sets
 * schedulers, caches or transforms results, so callers choose the threads; the presenters
 * subscribe on io and observe on the main thread.
 */
package com.meituan.qcs.r.module.searchpoi.ui;

import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.api.NetworkApi;
import com.meituan.qcs.r.module.searchpoi.api.IInfoService;
import com.meituan.qcs.r.module.searchpoi.model.PoiLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import rx.Observable;

public class SearchPoiModel implements SearchPoiContract.Model {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Network API singleton, fetched once in the constructor; every method depends on it being set
     * there.
     */
    private NetworkApi apiService;

    public SearchPoiModel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9fcb1e7d905e542c220f19fc6d9cabe7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9fcb1e7d905e542c220f19fc6d9cabe7");
        } else {
            this.apiService = NetworkServiceSingleton.getInstance();
        }
    }

    @Override // com.meituan.qcs.r.module.searchpoi.ui.SearchPoiContract.Model
    public Observable<List<PoiLocation>> getHistoryPois() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ed313a2ee0475fb5d8c583239c047db0", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ed313a2ee0475fb5d8c583239c047db0");
        }
        // The service is obtained through create on every call, and its Observable is returned as
        // is.
        return this.apiService.create(IInfoService.class).getHistoryPoiLocationNew();
    }

    @Override // com.meituan.qcs.r.module.searchpoi.ui.SearchPoiContract.Model
    public Observable<List<PoiLocation>> searchPois(String str, String str2, int i) {
        Object[] objArr = {str, str2, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ec5560d7c378cbb182bc8b227d193ad9", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ec5560d7c378cbb182bc8b227d193ad9");
        }
        // The arguments are passed in the same order; when called from the presenters' searchPoi,
        // str is the view's keyword.
        return this.apiService.create(IInfoService.class).searchPoiLocation(str, str2, i);
    }

    @Override // com.meituan.qcs.r.module.searchpoi.ui.SearchPoiContract.Model
    public Observable<Object> checkDirectDestination(double d, double d2, double d3, double d4) {
        Object[] objArr = {new Double(d), new Double(d2), new Double(d3), new Double(d4)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d13b2ed3837c480b6a2dbf2e4e4d1054", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d13b2ed3837c480b6a2dbf2e4e4d1054");
        }
        // The four coordinates are forwarded in the order received, and the result type is left as
        // a plain Object.
        return this.apiService.create(IInfoService.class).checkDirectOrderDestination(d, d2, d3, d4);
    }
}
