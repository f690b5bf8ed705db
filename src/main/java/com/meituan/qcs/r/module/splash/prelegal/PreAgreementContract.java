/*
 * Ties together the pre-agreement screen's parts: the presenter loads agreement info and hands it
 * to the view, and the model fetches it from the network as an Observable.
 */
package com.meituan.qcs.r.module.splash.prelegal;

import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.splash.model.AgreementInfo;

import rx.Observable;

public interface PreAgreementContract {
    interface PreAgreementPresenter extends BasePresenter<PreAgreementView> {

        void loadPreAgreement();

        void mockAgree();
    }

    interface PreAgreementView extends BaseView {
        void showPreAgreements(AgreementInfo agreementInfo);
    }

    /**
     * 网络请求接口定义
     */
    interface PreAgreementModel {
        Observable<AgreementInfo> getPreAgreements();
    }
}
