/*
 * Binds the oil page together: OilCzbUrlSource supplies the path as an rx Observable,
 * OilCzbPresenter adds refresh to a BasePresenter over OilCzbView, and OilCzbView lists the
 * callbacks the activity implements.
 */
package com.meituan.qcs.r.module.homepage.oil;

import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.BaseView;

public interface OilCzbContract {
    interface OilCzbUrlSource {
        rx.Observable<String> fetchOilPath();
    }

    interface OilCzbPresenter extends BasePresenter<OilCzbView> {
        void refresh();
    }

    interface OilCzbView extends BaseView {
        void showContent();

        void loadUrl(String url);

        void showProgress();

        void hideProgress();
    }
}
