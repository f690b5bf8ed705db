/*
 * Defines the legal agreement screen. The presenter loads and signs agreements by signature, the
 * view shows an agreement together with its signature, and the data source exposes both operations
 * as RxJava observables.
 */
package com.meituan.qcs.r.module.homepage.legal;

import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.homepage.model.LegalAgreement;

public interface LegalContract {

    interface LegalView extends BaseView {
        void showAgreement(String signature, LegalAgreement agreement);
    }

    interface LegalPresenter extends BasePresenter<LegalView> {
        void loadAgreement(String signature);
        void signAgreement(String signature);
    }


    interface LegalDataSource {
        rx.Observable<LegalAgreement> getAgreements();

        rx.Observable<Object> agreeSignature(String signature);
    }
}
