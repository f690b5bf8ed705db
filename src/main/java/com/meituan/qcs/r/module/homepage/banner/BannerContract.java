/*
 * Defines the banner feature's contract: a data source that emits banner lists as an RxJava
 * Observable, a view that takes a list and a visibility flag, and a presenter notified when the
 * view is ready, a banner is clicked, or a banner is shown at an index.
 */
package com.meituan.qcs.r.module.homepage.banner;

import android.support.annotation.NonNull;

import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.homepage.model.CommonBanner;

import java.util.List;

import rx.Observable;

public interface BannerContract {

    interface BannerDataSource {
        Observable<List<CommonBanner>> loadBanners();
    }

    interface BannerView extends BaseView {
        void showBanners(@NonNull List<CommonBanner> banners);

        void setVisible(boolean visible);
    }

    interface BannerPresenter extends BasePresenter<BannerView> {
        void onViewReady();

        void onBannerClick(CommonBanner banner, int index);

        void onBannerShown(CommonBanner banner, int currIndex);
    }
}
