/*
 * Supplies pre-agreement info by calling the agreement endpoint of ISplashAPI through the shared
 * network client.
 */
package com.meituan.qcs.r.module.splash.prelegal;

import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.api.NetworkApi;
import com.meituan.qcs.r.module.splash.api.ISplashAPI;
import com.meituan.qcs.r.module.splash.model.AgreementInfo;

import rx.Observable;

public class PreAgreementModelImpl implements PreAgreementContract.PreAgreementModel {
    private NetworkApi apiClient;

    public PreAgreementModelImpl() {
        // The network client is taken once per instance from the shared singleton.
        apiClient = NetworkServiceSingleton.getInstance();
    }


    @Override
    public Observable<AgreementInfo> getPreAgreements() {
        // A new service proxy is built on each call, and the request runs only once the returned
        // Observable is subscribed.
        return apiClient.create(ISplashAPI.class).getPreAgreements();
    }

}
