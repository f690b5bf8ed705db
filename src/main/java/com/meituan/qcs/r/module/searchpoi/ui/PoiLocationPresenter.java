/*
 * Drives a POI search screen, sitting between a View2 and a Model. History and keyword searches
 * are fetched from the model on the io scheduler and delivered on the Android main thread, where
 * the callbacks pass the lists or errors to the view. Every request is held in one
 * CompositeSubscription, which unbindView clears when the view detaches. searchSubscription also
 * tracks the latest search so that a newer keyword can replace it. Attaching the view starts a
 * history load, and selecting a POI hands it to the view's showLocation.
 */
package com.meituan.qcs.r.module.searchpoi.ui;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.searchpoi.model.Coordinate;
import com.meituan.qcs.r.module.searchpoi.model.PoiLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PoiLocationPresenter implements SearchPoiContract.Presenter {
    /**
     * Patch hook: when PatchProxy.isSupport reports a redirect, accessDispatch runs in place of
     * the method body, and that includes the callbacks' own hooks.
     */
    public static ChangeQuickRedirect quickRedirect;

    @NonNull
    private SearchPoiContract.View2 view;
    @NonNull
    private SearchPoiContract.Model model;

    /**
     * Holds the history and search subscriptions. unbindView calls clear(), which unsubscribes
     * them all but, unlike unsubscribe(), leaves the composite usable for a later bindView.
     */
    private CompositeSubscription subscriptions;
    /**
     * Latest search only, kept so it can be cancelled when a different keyword is searched; it
     * stays set after that search finishes.
     */
    private Subscription searchSubscription;

    public PoiLocationPresenter(@NonNull SearchPoiContract.View2 view, @NonNull SearchPoiContract.Model model) {
        Object[] objArr = {view, model};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3a80b7ce51105606406152d24b6afee1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3a80b7ce51105606406152d24b6afee1");
            return;
        }
        // The composite has to exist before any load, because loadHistory and searchPoi add to it
        // without a null check.
        this.subscriptions = new CompositeSubscription();
        this.view = view;
        this.model = model;
    }

    public void bindView(SearchPoiContract.View2 view2) {
        Object[] objArr = {view2};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cbf1184cbcb8e4bb75303640b04a82ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cbf1184cbcb8e4bb75303640b04a82ce");
            return;
        }
        // Every bind starts a fresh history request, even if history was shown before.
        loadHistory();
    }

    public void unbindView(SearchPoiContract.View2 view2) {
        Object[] objArr = {view2};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "86b283cdba73690f9723416f1ff237af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "86b283cdba73690f9723416f1ff237af");
            return;
        }
        // Cancels pending history and search requests so their callbacks no longer reach a
        // detached view.
        if (this.subscriptions != null) {
            this.subscriptions.clear();
        }
    }

    @Override // com.meituan.qcs.rider.module.base.BasePresenter
    public void onAttachView(SearchPoiContract.View2 baseView) {
        // The lifecycle hooks only delegate, so attach and detach behave exactly like bindView and
        // unbindView.
        bindView(baseView);
    }

    @Override // com.meituan.qcs.rider.module.base.BasePresenter
    public void onDetachView(SearchPoiContract.View2 baseView) {
        unbindView(baseView);
    }

    @Override // com.meituan.qcs.r.module.searchpoi.ui.SearchPoiContract.Presenter
    public void loadHistory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b3c426a2a9cff42e26c6d8a2c6b3e468", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b3c426a2a9cff42e26c6d8a2c6b3e468");
            return;
        }
        // The request runs on the io scheduler and the result is observed on the main thread, so
        // the view methods in the callbacks are called on the UI thread.
        Subscription subscribe = this.model.getHistoryPois().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<List<PoiLocation>>() { // from class: com.meituan.qcs.r.module.searchpoi.ui.PoiLocationPresenter.1
            public static ChangeQuickRedirect quickRedirect;

            @Override // com.meituan.qcs.r.module.network.callback.ApiCallback
            public void onFailed(@NonNull ApiException apiException) {
                Object[] objArr = {apiException};
                ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "261631c0186a1ebc780767f02388eaed", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "261631c0186a1ebc780767f02388eaed");
                } else {
                    // A failure goes straight to the view; there is no retry and no fallback list
                    // here.
                    PoiLocationPresenter.this.view.showHistoryError(apiException);
                }
            }

            public void handleHistory(List<PoiLocation> list) {
                Object[] objArr = {list};
                ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "77bda5463345d3701b97bd7bea7139cb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "77bda5463345d3701b97bd7bea7139cb");
                } else {
                    PoiLocationPresenter.this.view.showHistoryPois(list);
                }
            }

            @Override // com.meituan.qcs.r.module.network.callback.ApiCallback
            public void onResponse(List<PoiLocation> obj) {
                // onResponse only forwards the list to handleHistory, which has its own patch
                // hook.
                handleHistory((List) obj);
            }
        });
        // Added to the composite so that detaching cancels it. Repeated binds add more entries,
        // and clear() in unbindView is what empties the set.
        this.subscriptions.add(subscribe);
    }

    @Override // com.meituan.qcs.r.module.searchpoi.ui.SearchPoiContract.Presenter
    public void searchPoi(String str, int i) {
        Object[] objArr = {str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9ffdcdf04cf33255398eded809000e22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9ffdcdf04cf33255398eded809000e22");
            return;
        }
        // The keyword comes from the view, not from str; str and i are passed unchanged to
        // model.searchPois as its second and third arguments.
        String keyword = this.view.getKeyword();
        // With an empty or null keyword nothing is searched, and any running search keeps going.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        String lastKeyword = this.view.getLastKeyword();
        // A keyword equal to the view's last keyword starts no new request; null keywords have
        // already returned above.
        if (TextUtils.equals(keyword, lastKeyword)) {
            return;
        }
        // The old search is cancelled and removed from the composite before it is replaced, so a
        // slower earlier response cannot overwrite newer results. Example: typing "ab" and then
        // "abc" unsubscribes the "ab" request, and only the "abc" results reach showSearchResults.
        if (this.searchSubscription != null) {
            this.searchSubscription.unsubscribe();
            this.subscriptions.remove(this.searchSubscription);
        }
        this.searchSubscription = this.model.searchPois(keyword, str, i).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<List<PoiLocation>>() { // from class: com.meituan.qcs.r.module.searchpoi.ui.PoiLocationPresenter.2
            public static ChangeQuickRedirect quickRedirect;

            @Override // com.meituan.qcs.r.module.network.callback.ApiCallback
            public void onFailed(@NonNull ApiException apiException) {
                Object[] objArr2 = {apiException};
                ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "74a41f3dfe7b65f021f306c75f2f055c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "74a41f3dfe7b65f021f306c75f2f055c");
                } else {
                    // Search failures go to showSearchError, apart from the history error path.
                    PoiLocationPresenter.this.view.showSearchError(apiException);
                }
            }

            public void handleSearchResults(List<PoiLocation> list) {
                Object[] objArr2 = {list};
                ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "6d47d21bbe64038281d6e9edf6891f4a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "6d47d21bbe64038281d6e9edf6891f4a");
                } else {
                    PoiLocationPresenter.this.view.showSearchResults(list);
                }
            }

            @Override // com.meituan.qcs.r.module.network.callback.ApiCallback
            public void onResponse(List<PoiLocation> obj) {
                // onResponse only forwards the list to handleSearchResults, which shows it in the
                // view as delivered.
                handleSearchResults((List) obj);
            }
        });
        // The subscription is kept both in the field, so a later search can replace it, and in the
        // composite, so detaching cancels it.
        this.subscriptions.add(this.searchSubscription);
    }

    /**
     * Called with the POI the user chose, which reaches the view's showLocation as given, with no
     * null check.
     */
    @Override // com.meituan.qcs.r.module.searchpoi.ui.SearchPoiContract.Presenter
    public void selectPoi(PoiLocation poiLocation) {
        Object[] objArr = {poiLocation};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fca891f36c09436f835cf8473127ef1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fca891f36c09436f835cf8473127ef1d");
            return;
        }
        Coordinate coordinate = new Coordinate();
        QcsLocation lastLocation = LocationManager.getInstance().getLastLocation();
        coordinate.latitude = lastLocation.getLatitude();
        coordinate.longitude = lastLocation.getLongitude();
        this.view.showLocation(poiLocation);
    }
}
