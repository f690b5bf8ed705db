/*
 * Loads homepage banners from the network by creating the IHomepageBannerService client on each
 * call and requesting the fixed key DRIVER_HOME_PAGE_BANNER, returning that request's Observable
 * directly.
 */
package com.meituan.qcs.r.module.homepage.banner;

import com.meituan.qcs.r.module.homepage.api.IHomepageBannerService;
import com.meituan.qcs.r.module.homepage.model.CommonBanner;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;

import java.util.List;

import rx.Observable;

public class BannerRemoteDataSource implements BannerContract.BannerDataSource {
    @Override
    public Observable<List<CommonBanner>> loadBanners() {
        return NetworkServiceSingleton.getInstance()
            .create(IHomepageBannerService.class)
            .getBanner("DRIVER_HOME_PAGE_BANNER");
    }
}
