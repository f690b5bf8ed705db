/*
 * Ties the provider-selection screen together: the view can toast or close, the presenter selects
 * by driver id, and the repository returns that request as an rx Observable.
 */
package com.meituan.qcs.r.module.homepage.provider;

import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.BaseView;

public interface ProviderContract {

    interface ProviderView extends BaseView {
        void showToast(String info);

        void close();
    }

    interface ProviderPresenter extends BasePresenter<ProviderView> {
        void selectProvider(long driverId);
    }

    interface ProviderRepository {
        rx.Observable<String> queryProviders(long driverId);
    }

}
