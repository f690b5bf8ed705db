/*
 * Drives the work setting view from the model's requests: attachView loads the settings, and
 * submitDispatchType or submitReceiveDistance saves one choice, each reporting the outcome through
 * the view's callbacks on the main thread. The view given to the constructor serves the submits
 * until attachView replaces it.
 */
package com.meituan.taxi.android.ui.worksetting;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.taxi.android.model.worksetting.DispatchTypeRequestBody;
import com.meituan.taxi.android.model.worksetting.ReceiveDistanceRequestBody;
import com.meituan.taxi.android.model.worksetting.WorkSettingInfo;

import rx.Observable;

/**
 * Loads the work settings when a view attaches, and submits each choice the view hands over.
 */
public class WorkSettingPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private WorkSettingContract.View view;
    private final WorkSettingModel model;

    public WorkSettingPresenter(WorkSettingContract.View view, WorkSettingModel model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Takes the view and loads the settings: onSettingStart, then onSettingLoaded (or
     * onRequestFailed), then onSettingReady.
     */
    public void attachView(WorkSettingContract.View view) {
        this.view = view;
        view.onSettingStart();
        // Both outcomes end with onSettingReady, so the pages show even after a failed load; for
        // example a failure yields onSettingStart, onRequestFailed(e), onSettingReady.
        model.getWorkSettingInfo().subscribe(new ApiCallback<WorkSettingInfo>() {
            @Override
            public void onResponse(@Nullable WorkSettingInfo workSettingInfo) {
                // The callback reads the view field when the answer comes, so it reaches whichever
                // view is attached by then.
                WorkSettingPresenter.this.view.onSettingLoaded(workSettingInfo);
                WorkSettingPresenter.this.view.onSettingReady();
            }

            @Override
            public void onFailed(@NonNull ApiException e) {
                WorkSettingPresenter.this.view.onRequestFailed(e);
                WorkSettingPresenter.this.view.onSettingReady();
            }
        });
    }

    public void submitDispatchType(DispatchTypeRequestBody body) {
        submit(model.setDispatchType(body));
    }

    public void submitReceiveDistance(ReceiveDistanceRequestBody body) {
        submit(model.setReceiveDistance(body));
    }

    private void submit(Observable<Object> request) {
        // onRefresh comes before the request is subscribed, so the view shows its saving state
        // first.
        view.onRefresh();
        request.subscribe(new ApiCallback<Object>() {
            @Override
            public void onResponse(@Nullable Object result) {
                // onDismiss comes first in both branches, closing the saving state before the
                // result or the error is shown.
                view.onDismiss();
                view.onSettingSelected(result);
            }

            @Override
            public void onFailed(@NonNull ApiException e) {
                view.onDismiss();
                view.onNetworkError(e);
            }
        });
    }
}
