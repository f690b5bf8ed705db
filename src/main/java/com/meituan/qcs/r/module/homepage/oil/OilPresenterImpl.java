/*
 * Loads the oil page address and drives the view from the reply. A refresh shows progress, fetches
 * the address on an IO thread and handles the reply on the main thread. A non-empty address is
 * loaded into the view, while an empty or null address or a failed request shows the default
 * content, in both cases after hiding progress. Each request's subscription is kept in a
 * CompositeSubscription so detaching cancels pending replies. Attaching calls refresh, and the
 * source and view are fixed at construction.
 */
package com.meituan.qcs.r.module.homepage.oil;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OilPresenterImpl implements OilCzbContract.OilCzbPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds every in-flight request so detachView can unsubscribe them together.
     */
    private CompositeSubscription subscriptions;
    private OilCzbContract.OilCzbUrlSource pathSource;
    private OilCzbContract.OilCzbView view;

    /**
     * Attaching starts the first request (attachView refreshes).
     */
    @Override
    public void onAttachView(OilCzbContract.OilCzbView baseView) {
        attachView(baseView);
    }

    @Override
    public void onDetachView(OilCzbContract.OilCzbView baseView) {
        detachView(baseView);
    }

    /**
     * Each Robust hook in this class runs an installed patch instead of the body below it; here a
     * patched constructor leaves all three fields unset.
     */
    public OilPresenterImpl(OilCzbContract.OilCzbUrlSource oilCzbUrlSource, OilCzbContract.OilCzbView oilCzbView) {
        Object[] params = {oilCzbUrlSource, oilCzbView};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "3881348cb845fcd1e8183b9b31775065", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "3881348cb845fcd1e8183b9b31775065");
            return;
        }
        this.subscriptions = new CompositeSubscription();
        this.pathSource = oilCzbUrlSource;
        this.view = oilCzbView;
    }

    @Override
    public void refresh() {
        Subscription subscription;
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "b8b7c8dc81d0c542a047d0fb44328c81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "b8b7c8dc81d0c542a047d0fb44328c81");
        } else if (this.pathSource != null) {
            if (this.view != null) {
                // Progress shown here is hidden only when a reply or failure arrives, so a request
                // cleared by detachView leaves it showing.
                this.view.showProgress();
            }
            // The fetch runs on the IO scheduler and callbacks arrive on the Android main thread,
            // so the view is only touched from the UI thread.
            subscription = this.pathSource.fetchOilPath().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<String>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(@Nullable String url) {
                    onUrlReceived(url);
                }

                // An empty or null address counts as no page: for example "" shows the default
                // content, while any non-empty text is loaded as it is.
                public void onUrlReceived(@Nullable String url) {
                    Object[] params = {url};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(params, this, redirect, false, "f0da28b169ff13f943cd841e8decc07e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(params, this, redirect, false, "f0da28b169ff13f943cd841e8decc07e");
                    } else if (TextUtils.isEmpty(url)) {
                        OilPresenterImpl.this.showDefaultOil();
                    } else {
                        OilPresenterImpl.this.showOilPath(url);
                    }
                }

                @Override
                public void onFailed(@NonNull ApiException apiException) {
                    Object[] params = {apiException};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(params, this, redirect, false, "897195ddcfc781c39f41e0be2bce64bc", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(params, this, redirect, false, "897195ddcfc781c39f41e0be2bce64bc");
                    } else {
                        // Any API failure falls back to the default content rather than an error
                        // state.
                        OilPresenterImpl.this.showDefaultOil();
                    }
                }
            });
            // Kept so a later detachView can cancel the request before it calls back.
            this.subscriptions.add(subscription);
        }
    }

    /**
     * Hides progress and loads the address; with no view the address is dropped.
     */
    private void showOilPath(String url) {
        Object[] params = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "6ffb93fdbf532c8b3e3e2575ab242fb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "6ffb93fdbf532c8b3e3e2575ab242fb4");
        } else if (this.view == null) {
        } else {
            this.view.hideProgress();
            this.view.loadUrl(url);
        }
    }

    /**
     * Fallback for empty replies and failures; it does nothing when no view exists.
     */
    private void showDefaultOil() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "4dcb7fe471203e867faf785a6830abd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "4dcb7fe471203e867faf785a6830abd3");
        } else if (this.view == null) {
        } else {
            this.view.hideProgress();
            this.view.showContent();
        }
    }

    /**
     * The passed view is not stored, so results go to the view given to the constructor, and each
     * call starts a fresh request.
     */
    public void attachView(OilCzbContract.OilCzbView oilCzbView) {
        Object[] params = {oilCzbView};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "d8bc79d22a7b06ebcfa714286c16c567", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "d8bc79d22a7b06ebcfa714286c16c567");
        } else {
            refresh();
        }
    }

    /**
     * clear() unsubscribes and drops all pending requests but leaves the composite usable, so a
     * later attachView can refresh again; the passed view is ignored.
     */
    public void detachView(OilCzbContract.OilCzbView oilCzbView) {
        CompositeSubscription compositeSubscription;
        Object[] params = {oilCzbView};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "d017a2174365eabc8a2a389ea0dd1623", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "d017a2174365eabc8a2a389ea0dd1623");
        } else if ((compositeSubscription = this.subscriptions) != null) {
            compositeSubscription.clear();
        }
    }
}
