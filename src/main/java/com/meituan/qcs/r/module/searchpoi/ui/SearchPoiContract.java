/*
 * Declares the roles of the POI search screen. View2 supplies the typed keywords and shows results
 * or errors, Presenter turns user actions into model calls, and Model returns RxJava Observables
 * for history, search and a destination check.
 */
package com.meituan.qcs.r.module.searchpoi.ui;

import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.searchpoi.model.PoiLocation;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

import rx.Observable;

public class SearchPoiContract {
    public static ChangeQuickRedirect quickRedirect;

    interface View2 extends BaseView {
        /**
         * The presenters compare this keyword with getLastKeyword and search only when it is
         * non-empty and different.
         */
        String getKeyword();

        String getLastKeyword();

        void showHistoryError(ApiException apiException);

        void showHistoryPois(List<PoiLocation> list);

        void showLoading();

        void showLocation(PoiLocation poiLocation);

        void showLocationError(ApiException apiException);

        void showPoiSelected(PoiLocation poiLocation);

        void showSearchError(ApiException apiException);

        void showSearchResults(List<PoiLocation> list);
    }

    interface Presenter extends BasePresenter<View2> {
        void loadHistory();

        void searchPoi(String str, int i);

        void selectPoi(PoiLocation poiLocation);
    }

    interface Model {
        /**
         * SearchPoiModel forwards the four doubles, in this order, to the service.
         */
        Observable<Object> checkDirectDestination(double d, double d2, double d3, double d4);

        Observable<List<PoiLocation>> getHistoryPois();

        Observable<List<PoiLocation>> searchPois(String str, String str2, int i);
    }
}
