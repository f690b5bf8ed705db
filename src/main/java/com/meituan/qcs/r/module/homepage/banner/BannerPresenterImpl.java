/*
 * Loads home-page banners once the view is ready and decides whether the banner view is visible.
 * onViewReady starts a load from the data source on an IO thread and delivers the result on the
 * main thread. There the list is cached in the banners field and pushed to the view through
 * updateView, while a failed load only hides the view. attachView swaps in a new view and replays
 * any cached list, and onDetachView cancels the pending load. Click and impression callbacks send
 * the banner's position and id to WorkbenchStatistics.
 */
package com.meituan.qcs.r.module.homepage.banner;

import android.support.annotation.NonNull;

import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.homepage.model.CommonBanner;
import com.meituan.qcs.r.module.homepage.workbench.WorkbenchStatistics;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BannerPresenterImpl implements BannerContract.BannerPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private BannerContract.BannerDataSource dataSource;
    /**
     * Holds the load started by onViewReady. Each call to onViewReady replaces it, and
     * cancelLoading unsubscribes whatever is stored here at that moment.
     */
    private Subscription subscription;
    private BannerContract.BannerView view;
    /**
     * Last list received from the data source. It stays null until the first successful response,
     * and attachView uses that null to decide whether there is anything to replay.
     */
    private List<CommonBanner> banners;

    @Override
    public void onAttachView(BannerContract.BannerView baseView) {
        // Delegates to attachView, so the view can be swapped in at any time and a list that has
        // already loaded is shown at once.
        attachView(baseView);
    }

    @Override
    public void onDetachView(BannerContract.BannerView baseView) {
        cancelLoading(baseView);
    }

    public BannerPresenterImpl(BannerContract.BannerView view, BannerContract.BannerDataSource dataSource) {
        Object[] objArr = {view, dataSource};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Every method in these files first asks PatchProxy whether a replacement is registered
        // for it. If one is, the call is dispatched there and the body below does not run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb642d1ad81ef8d17f0019554ec7b3f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eb642d1ad81ef8d17f0019554ec7b3f5");
            return;
        }
        this.dataSource = dataSource;
        this.view = view;
        // Hands the presenter to the view during construction, so the view has its presenter
        // before anything calls onViewReady.
        view.setPresenter(this);
    }

    public void attachView(BannerContract.BannerView bannerView) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bannerView}, this, changeQuickRedirect2, false, "1d0ca4dbe7f4f580b87d72d1d9be4fae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bannerView}, this, changeQuickRedirect2, false, "1d0ca4dbe7f4f580b87d72d1d9be4fae");
            return;
        }
        this.view = bannerView;
        // Replays only when a load has already completed. Before that the view keeps its current
        // state until onResponse calls updateView.
        if (this.banners != null) {
            updateView();
        }
    }

    @Override
    public void onViewReady() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "aa21b737f95a32f6c4a7defa0c2106e5", 4611686018427387904L)) {
            // subscribeOn(io) keeps the load off the main thread, and observeOn(mainThread) makes
            // onResponse and onFailed touch the view on the UI thread. The returned subscription
            // is stored so that detaching can stop delivery.
            this.subscription = this.dataSource.loadBanners().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<List<CommonBanner>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(@NonNull List<CommonBanner> list) {
                    Object[] objArr = {list};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "13f538eaa1b0be2a319b9a1ae690a542", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "13f538eaa1b0be2a319b9a1ae690a542");
                    } else {
                        // Caches the list before rendering so that a view attached later through
                        // attachView can be drawn from it without loading again.
                        BannerPresenterImpl.this.banners = list;
                        BannerPresenterImpl.this.updateView();
                    }
                }

                @Override
                public void onFailed(@NonNull ApiException apiException) {
                    Object[] objArr = {apiException};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "765bc4948c8e06eb06b22e71f39035ea", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "765bc4948c8e06eb06b22e71f39035ea");
                        return;
                    }
                    // A failure leaves any previously cached list in place and only hides the
                    // current view.
                    if (BannerPresenterImpl.this.view != null) {
                        BannerPresenterImpl.this.view.setVisible(false);
                    }
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "aa21b737f95a32f6c4a7defa0c2106e5");
        }
    }

    private void updateView() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "505350e8f6e3970678f4f7abc8c0378d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "505350e8f6e3970678f4f7abc8c0378d");
        } else if (this.view != null) {
            // An empty list is treated the same as no data. For example, a response of zero
            // banners hides the view and never calls showBanners, while a list of three makes the
            // view visible and passes all three on.
            List<CommonBanner> list = this.banners;
            if (list == null || list.isEmpty()) {
                this.view.setVisible(false);
                return;
            }
            this.view.setVisible(true);
            this.view.showBanners(this.banners);
        }
    }

    public void cancelLoading(BannerContract.BannerView bannerView) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bannerView}, this, changeQuickRedirect2, false, "9ec8f69e497e1f522ef73fb220c42f78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bannerView}, this, changeQuickRedirect2, false, "9ec8f69e497e1f522ef73fb220c42f78");
            return;
        }
        // Null until onViewReady has subscribed, so detaching before then does nothing.
        Subscription subscription2 = this.subscription;
        if (subscription2 != null) {
            subscription2.unsubscribe();
        }
    }

    @Override
    public void onBannerClick(CommonBanner commonBanner, int i) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{commonBanner, new Integer(i)}, this, changeQuickRedirect2, false, "ce63f15e5b22a5a33f1802eb789d3683", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{commonBanner, new Integer(i)}, this, changeQuickRedirect2, false, "ce63f15e5b22a5a33f1802eb789d3683");
            return;
        }
        // The position i is passed through unchanged. For example, a click at index 2 on a banner
        // whose id is 42 reports (2, "42").
        WorkbenchStatistics.getInstance().reportIndexed(i, toBannerId(commonBanner));
    }

    @Override
    public void onBannerShown(CommonBanner commonBanner, int i) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{commonBanner, new Integer(i)}, this, changeQuickRedirect2, false, "2760d97e1b9c10ea4b47dab044fc5982", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{commonBanner, new Integer(i)}, this, changeQuickRedirect2, false, "2760d97e1b9c10ea4b47dab044fc5982");
            return;
        }
        // Impressions go to reportIndexedEvent and clicks go to reportIndexed, both with the same
        // index and id pair built by toBannerId.
        WorkbenchStatistics.getInstance().reportIndexedEvent(i, toBannerId(commonBanner));
    }

    private String toBannerId(CommonBanner commonBanner) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{commonBanner}, this, changeQuickRedirect2, false, "9a9000a4c20bb40594f35e80215b514f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{commonBanner}, this, changeQuickRedirect2, false, "9a9000a4c20bb40594f35e80215b514f");
        } else if (commonBanner == null) {
            return "";
        } else {
            return String.valueOf(commonBanner.id);
        }
    }
}
