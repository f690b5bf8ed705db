/*
 * Sends a provider-selection request through the repository and reports the outcome to the view:
 * success closes it, and failure toasts the error message. The constructor links itself to the
 * view by calling setPresenter, so the view can later call onAttachView and onDetachView. Each
 * request is subscribed on the io scheduler and observed on the Android main thread. It is kept in
 * a CompositeSubscription that onDetachView clears, which cancels any request still in flight.
 */
package com.meituan.qcs.r.module.homepage.provider;

import android.support.annotation.NonNull;

import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProviderPresenterImpl implements ProviderContract.ProviderPresenter {
    /**
     * Redirect hook read by each PatchProxy guard in this class; when PatchProxy.isSupport accepts
     * a call, accessDispatch handles it and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds every in-flight selection request so unbindView can cancel them together.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;
    private ProviderContract.ProviderView view;
    private ProviderContract.ProviderRepository repository;

    /**
     * Static accessor that the anonymous callback in selectProvider uses to reach the view.
     */
    public static ProviderContract.ProviderView getView(ProviderPresenterImpl sProvider) {
        return sProvider.view;
    }

    @Override
    public void onAttachView(ProviderContract.ProviderView baseView) {
        bindView(baseView);
    }

    /**
     * Detaching delegates to unbindView, which cancels pending requests so no callback reaches a
     * destroyed view.
     */
    @Override
    public void onDetachView(ProviderContract.ProviderView baseView) {
        unbindView(baseView);
    }

    /**
     * The view must be constructed first, because this constructor hands itself over through
     * setPresenter. The fragment attaches in onViewCreated only if its presenter field is already
     * set by then.
     */
    public ProviderPresenterImpl(ProviderContract.ProviderView loginView, ProviderContract.ProviderRepository repository) {
        Object[] objArr = {loginView, repository};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "15e1e4c61907aa4631ee698a5ff0b3de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "15e1e4c61907aa4631ee698a5ff0b3de");
            return;
        }
        subscriptions = new rx.subscriptions.CompositeSubscription();
        view = loginView;
        this.repository = repository;
        view.setPresenter(this);
    }

    public void bindView(ProviderContract.ProviderView providerView) {
    }

    public void unbindView(ProviderContract.ProviderView providerView) {
        Object[] objArr = {providerView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "84d27d06ad97d287d3ff4fd8d4e929da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "84d27d06ad97d287d3ff4fd8d4e929da");
            return;
        }
        // clear unsubscribes the held requests but leaves the composite usable, so a later
        // selectProvider can still add to it.
        subscriptions.clear();
    }

    @Override
    public void selectProvider(long driverId) {
        Object[] objArr = {new Long(driverId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c7f3d611a82bf95f55c1df3ea4677639", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c7f3d611a82bf95f55c1df3ea4677639");
            return;
        }
        // Network work runs on the io scheduler and the callbacks run on the main thread, because
        // close and showToast touch fragment views and fragment transactions.
        Subscription subscription = repository.queryProviders(driverId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(String response) {
                // Every successful response, whatever its content, is routed to onSuccess.
                onSuccess(response);
            }

            public void onSuccess(String response) {
                Object[] objArr = {response};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1954ddde34d1e6d95f619e1f7a73d892", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1954ddde34d1e6d95f619e1f7a73d892");
                    return;
                }
                // The response body is ignored; success only closes the panel, which the fragment
                // does with hidePanel(true).
                getView(ProviderPresenterImpl.this).close();
            }

            @Override
            public void onFailed(@NonNull ApiException e) {
                Object[] objArr = {e};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "50331096ef5ae168ed09c826ee4c6f15", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "50331096ef5ae168ed09c826ee4c6f15");
                    return;
                }
                // Shows the message carried by the ApiException; no retry is made.
                getView(ProviderPresenterImpl.this).showToast(e.msg);
            }
        });
        // Registering the subscription here is what lets unbindView cancel this request.
        subscriptions.add(subscription);
    }
}
