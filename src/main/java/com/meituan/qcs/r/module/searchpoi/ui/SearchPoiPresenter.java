/*
 * Drives a place-search screen: it loads search history when attached, runs keyword searches, and
 * checks a chosen place against the current location before reporting it to the view. Each request
 * runs on the io scheduler and delivers its result on the Android main thread to the view given at
 * construction. All live requests share one CompositeSubscription that detaching clears. Only one
 * search is live at a time, because starting a new one cancels the previous.
 */
package com.meituan.qcs.r.module.searchpoi.ui;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.searchpoi.model.PoiLocation;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SearchPoiPresenter implements SearchPoiContract.Presenter {

    @NonNull
    private SearchPoiContract.View2 view;
    @NonNull
    private SearchPoiContract.Model repository;

    /**
     * Holds every running request. It is cleared rather than unsubscribed on detach, so it still
     * accepts new requests if the view attaches again.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The current search is also kept here on its own so that a newer search can cancel it. It
     * stays set after the search ends or is cleared.
     */
    private Subscription searchSubscription;

    public SearchPoiPresenter(@NonNull SearchPoiContract.View2 view,
                              @NonNull SearchPoiContract.Model repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void onAttachView(SearchPoiContract.View2 view) {
        // The view argument is ignored; results go to the view passed to the constructor.
        loadHistory();
    }

    @Override
    public void onDetachView(SearchPoiContract.View2 view) {
        if (subscriptions != null) {
            // Clearing unsubscribes each held request, so no callback reaches a detached view.
            subscriptions.clear();
        }
    }

    @Override
    public void loadHistory() {
        Subscription s = repository.getHistoryPois()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<PoiLocation>>() {
                    @Override
                    public void onResponse(List<PoiLocation> poiLocations) {
                        view.showHistoryPois(poiLocations);
                    }

                    @Override
                    public void onFailed(@NonNull ApiException e) {
                        view.showHistoryError(e);
                    }
                });
        subscriptions.add(s);
    }

    @Override
    public void searchPoi(String city, int page) {
        String keyword = view.getKeyword();
        // A search runs only when the keyword is non-empty and differs from the view's last
        // keyword. Otherwise the call does nothing and the shown results stay.
        if (!TextUtils.isEmpty(keyword) && !TextUtils.equals(keyword, view.getLastKeyword())) {
            // Cancelling the earlier search keeps a slower, older response from overwriting the
            // results of the newer keyword.
            if (searchSubscription != null) {
                subscriptions.remove(searchSubscription);
                searchSubscription.unsubscribe();
            }
            searchSubscription = repository.searchPois(keyword, city, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallback<List<PoiLocation>>() {
                        @Override
                        public void onResponse(List<PoiLocation> poiLocations) {
                            view.showSearchResults(poiLocations);
                        }

                        @Override
                        public void onFailed(@NonNull ApiException e) {
                            view.showSearchError(e);
                        }
                    });
            subscriptions.add(searchSubscription);
        }
    }

    @Override
    public void selectPoi(final PoiLocation poi) {
        // The last known location serves as the trip's start point.
        QcsLocation location = LocationManager.getInstance().getLastLocation();
        // Only a successful check shows the place as selected; the response body is ignored, and
        // any failure goes to showLocationError.
        Subscription s = repository.checkDirectDestination(location.getLongitude(), location.getLatitude(),
                poi.coordinate.longitude, poi.coordinate.latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<Object>() {
                    @Override
                    public void onResponse(Object o) {
                        view.showPoiSelected(poi);
                    }

                    @Override
                    public void onFailed(@NonNull ApiException e) {
                        view.showLocationError(e);
                    }
                });
        subscriptions.add(s);
    }

}
