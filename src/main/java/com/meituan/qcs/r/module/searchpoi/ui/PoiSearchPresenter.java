/*
 * Drives a POI search screen by passing view actions to a Model and model results back to a View2.
 * History and keyword search Observables are subscribed on the io scheduler and observed on the
 * Android main thread, and every callback forwards either a list or an ApiException to the
 * matching view method. All subscriptions live in one CompositeSubscription that unbindView
 * clears, and the latest search is also kept in searchSubscription so a new keyword can replace
 * it. Binding loads history, and selecting a POI only tells the view about the selection.
 */
package com.meituan.qcs.r.module.searchpoi.ui;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.searchpoi.model.PoiLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PoiSearchPresenter implements SearchPoiContract.Presenter {
    /**
     * Patch hook: when PatchProxy.isSupport reports a redirect for a method, the call goes to
     * accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;

    @NonNull
    private SearchPoiContract.View2 view;
    @NonNull
    private SearchPoiContract.Model model;

    /**
     * Collects every request made by this presenter. clear() leaves it reusable, so the view can
     * be attached again after a detach.
     */
    private CompositeSubscription subscriptions;
    /**
     * Most recent search request, kept so it can be taken out of the composite when a newer search
     * starts.
     */
    private Subscription searchSubscription;

    public PoiSearchPresenter(@NonNull SearchPoiContract.View2 view, @NonNull SearchPoiContract.Model model) {
        Object[] objArr = {view, model};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9ce9ac9e01c24d67e0a15fce6b79aee0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9ce9ac9e01c24d67e0a15fce6b79aee0");
            return;
        }
        // Created before the view and model are stored, and before any method can add to it,
        // because none of the adds check for null.
        this.subscriptions = new CompositeSubscription();
        this.view = view;
        this.model = model;
    }

    public void bindView(SearchPoiContract.View2 view2) {
        Object[] objArr = {view2};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "29a04bc1500c00e95298d8ffd8a16229", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "29a04bc1500c00e95298d8ffd8a16229");
            return;
        }
        // Each bind requests history again from the model.
        loadHistory();
    }

    public void unbindView(SearchPoiContract.View2 view2) {
        Object[] objArr = {view2};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "33354a95be1a3cb4f4b51f4e1d0fbb41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "33354a95be1a3cb4f4b51f4e1d0fbb41");
            return;
        }
        // Unsubscribes every pending request so nothing is delivered to a view that has gone.
        if (this.subscriptions != null) {
            this.subscriptions.clear();
        }
    }

    @Override // com.meituan.qcs.rider.module.base.BasePresenter
    public void onAttachView(SearchPoiContract.View2 baseView) {
        // Attach and detach just delegate to bindView and unbindView.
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
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "08a687a2582eb592a5205c55670fd7c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "08a687a2582eb592a5205c55670fd7c8");
            return;
        }
        // The model call runs on io and its result comes back on the main thread, where the view
        // methods are called.
        Subscription subscribe = this.model.getHistoryPois().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<List<PoiLocation>>() { // from class: com.meituan.qcs.r.module.searchpoi.ui.PoiSearchPresenter.1
            public static ChangeQuickRedirect quickRedirect;

            @Override // com.meituan.qcs.r.module.network.callback.ApiCallback
            public void onFailed(@NonNull ApiException apiException) {
                Object[] objArr = {apiException};
                ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "22899cf8966857cb70c432c66b463131", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "22899cf8966857cb70c432c66b463131");
                } else {
                    // History errors are shown by the view; this presenter keeps no state for
                    // them.
                    PoiSearchPresenter.this.view.showHistoryError(apiException);
                }
            }

            public void handleHistory(List<PoiLocation> list) {
                Object[] objArr = {list};
                ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7854bf53d9809c0a6852b9234531d12f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7854bf53d9809c0a6852b9234531d12f");
                } else {
                    PoiSearchPresenter.this.view.showHistoryPois(list);
                }
            }

            @Override // com.meituan.qcs.r.module.network.callback.ApiCallback
            public void onResponse(List<PoiLocation> obj) {
                // The response is handed to handleHistory, which has its own patch hook before
                // showing the list.
                handleHistory((List) obj);
            }
        });
        // Tracked in the composite, so unbindView can cancel a history load that is still running.
        this.subscriptions.add(subscribe);
    }

    @Override // com.meituan.qcs.r.module.searchpoi.ui.SearchPoiContract.Presenter
    public void searchPoi(String str, int i) {
        Object[] objArr = {str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0c8c17149e0b6000923a5571213bc72b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0c8c17149e0b6000923a5571213bc72b");
            return;
        }
        // The search text is read from the view; str and i are only forwarded to model.searchPois
        // as its second and third arguments.
        String keyword = this.view.getKeyword();
        // An empty or null keyword returns at once and leaves any running search as it is.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        String lastKeyword = this.view.getLastKeyword();
        // If the keyword matches the view's last keyword, no request is sent, which avoids
        // repeating the same search.
        if (TextUtils.equals(keyword, lastKeyword)) {
            return;
        }
        if (this.searchSubscription != null) {
            // In RxJava 1, CompositeSubscription.remove also unsubscribes a subscription that was
            // still in the set, so the old search's result never reaches the view. After
            // unbindView's clear() it is no longer in the set, but clear() already unsubscribed
            // it.
            this.subscriptions.remove(this.searchSubscription);
        }
        this.searchSubscription = this.model.searchPois(keyword, str, i).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<List<PoiLocation>>() { // from class: com.meituan.qcs.r.module.searchpoi.ui.PoiSearchPresenter.2
            public static ChangeQuickRedirect quickRedirect;

            @Override // com.meituan.qcs.r.module.network.callback.ApiCallback
            public void onFailed(@NonNull ApiException apiException) {
                Object[] objArr2 = {apiException};
                ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "6bcdf3f12d5d1d28f267e15a0ae60cf3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "6bcdf3f12d5d1d28f267e15a0ae60cf3");
                } else {
                    // Search failures are shown through showSearchError.
                    PoiSearchPresenter.this.view.showSearchError(apiException);
                }
            }

            public void handleSearchResults(List<PoiLocation> list) {
                Object[] objArr2 = {list};
                ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "4e68091d8196985468a1602bea28a693", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "4e68091d8196985468a1602bea28a693");
                } else {
                    PoiSearchPresenter.this.view.showSearchResults(list);
                }
            }

            @Override // com.meituan.qcs.r.module.network.callback.ApiCallback
            public void onResponse(List<PoiLocation> obj) {
                // The response goes to handleSearchResults, which passes the list to
                // showSearchResults.
                handleSearchResults((List) obj);
            }
        });
        // Kept both in the field, for replacement by the next search, and in the composite, for
        // cancellation on detach.
        this.subscriptions.add(this.searchSubscription);
    }

    @Override // com.meituan.qcs.r.module.searchpoi.ui.SearchPoiContract.Presenter
    public void selectPoi(PoiLocation poiLocation) {
        Object[] objArr = {poiLocation};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8492806271e3a27ba4762a2134d809a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8492806271e3a27ba4762a2134d809a3");
        } else {
            // The chosen POI goes straight to showPoiSelected without any location lookup.
            this.view.showPoiSelected(poiLocation);
        }
    }
}
