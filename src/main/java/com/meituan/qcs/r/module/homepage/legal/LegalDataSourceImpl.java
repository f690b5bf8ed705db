/*
 * Backs the legal agreement data source with the shared network service. Each request becomes an
 * IHomepageRiderService call that returns an RxJava observable.
 */
package com.meituan.qcs.r.module.homepage.legal;

import com.meituan.qcs.r.module.homepage.api.IHomepageRiderService;
import com.meituan.qcs.r.module.homepage.model.LegalAgreement;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.api.NetworkApi;

public class LegalDataSourceImpl implements LegalContract.LegalDataSource {


    private NetworkApi api;


    public LegalDataSourceImpl() {
        // The API is fetched from the singleton once, at construction, and reused by both methods.
        this.api = NetworkServiceSingleton.getInstance();
    }

    @Override
    public rx.Observable<LegalAgreement> getAgreements() {
        // Each call builds the service through create and returns its observable.
        return api.create(IHomepageRiderService.class).getAgreements();
    }

    @Override
    public rx.Observable<Object> agreeSignature(String signature) {
        // The signature is passed through unchanged to agreeLegalSignature.
        return api.create(IHomepageRiderService.class).agreeLegalSignature(signature);
    }
}
