package com.meituan.qcs.r.module.searchpoi.ui;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.r.location.LocationManager2;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.searchpoi.model.PoiLocation;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the search screen. Each request it starts is added to subscriptions so that
 * detaching the view reaches all of them together.
 */
public class SearchPoiPresenter implements SearchContract.SearchPresenter {

    @NonNull
    private SearchContract.SearchView view;
    @NonNull
    private SearchContract.Model repository;

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private Subscription searchSubscription;

    public SearchPoiPresenter(@NonNull SearchContract.SearchView view,
                              @NonNull SearchContract.Model repository) {
        this.view = view;
        this.repository = repository;
    }

    /**
     * Every attach starts a new history request.
     */
    @Override
    public void onAttachView(SearchContract.SearchView view) {
        loadHistory();
    }

    @Override
    public void onDetachView(SearchContract.SearchView view) {
        if (subscriptions != null) {
            subscriptions.a();
        }
    }

    @Override
    public void loadHistory() {
        Subscription s = repository.getHistoryPois()
                .d(rx.schedulers.c_2.e())
                .a(rx.android.schedulers.a.a())
                .b(new ApiCallback<List<PoiLocation>>() {
                    @Override
                    public void onResponse(List<PoiLocation> poiLocations) {
                        view.showHistoryPois(poiLocations);
                    }

                    @Override
                    public void onFailed(@NonNull ApiException e) {
                        view.showHistoryError(e);
                    }
                });
        subscriptions.a(s);
    }

    @Override
    public void searchPoi(String city, int page) {
        String keyword = view.getKeyword();
        // A search runs only when the keyword is non-empty and differs from the view's current
        // city text. Otherwise the call does nothing and the shown results stay.
        if (!TextUtils.isEmpty(keyword) && !TextUtils.equals(keyword, view.getCurrentCity())) {
            // Only one search is live at a time. Unsubscribing the previous one keeps a slower,
            // older response from replacing newer results.
            if (searchSubscription != null) {
                searchSubscription.unsubscribe();
            }
            searchSubscription = repository.searchPois(keyword, city, page)
                    .d(rx.schedulers.c_2.e())
                    .a(rx.android.schedulers.a.a())
                    .b(new ApiCallback<List<PoiLocation>>() {
                        @Override
                        public void onResponse(List<PoiLocation> poiLocations) {
                            view.showSearchResults(poiLocations);
                        }

                        @Override
                        public void onFailed(@NonNull ApiException e) {
                            view.showSearchError(e);
                        }
                    });
            // The field keeps the newest search so the next call can replace it.
            subscriptions.a(searchSubscription);
        }
    }

    @Override
    public void selectPoi(final PoiLocation poi) {
        // The start point is the last known fix, not a fresh one. Arguments go start longitude and
        // latitude, then destination longitude and latitude.
        QcsLocation location = LocationManager2.getInstance().getLastLocation();
        Subscription s = repository.checkDirectDestination(location.getLongitude(), location.getLatitude(),
                poi.coordinate.longitude, poi.coordinate.latitude)
                .d(rx.schedulers.c_2.e())
                .a(rx.android.schedulers.a.a())
                .b(new ApiCallback<Object>() {
                    @Override
                    public void onResponse(Object o) {
                        // The response body is ignored, so any success selects the point.
                        view.showPoiSelected(poi);
                    }

                    @Override
                    public void onFailed(@NonNull ApiException e) {
                        view.showLocationError(e);
                    }
                });
        subscriptions.a(s);
    }

}
