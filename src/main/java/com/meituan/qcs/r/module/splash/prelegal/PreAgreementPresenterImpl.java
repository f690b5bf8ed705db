/*
 * Shows pre-agreement info on a splash view. Loading reads the info from the SplashConfig service
 * that is looked up once at construction, then hands it to the view at once on the calling thread.
 * Attaching the view starts that load. Detaching clears the subscription container. A mock consent
 * flag can also be written to preferences.
 */
package com.meituan.qcs.r.module.splash.prelegal;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.splash.SplashConfig;
import com.meituan.qcs.r.module.splash.model.AgreementInfo;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;

import rx.subscriptions.CompositeSubscription;

public class PreAgreementPresenterImpl implements PreAgreementContract.PreAgreementPresenter {
    private PreAgreementContract.PreAgreementModel model;
    private PreAgreementContract.PreAgreementView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private SplashConfig config;

    public PreAgreementPresenterImpl(PreAgreementContract.PreAgreementView view, PreAgreementContract.PreAgreementModel model) {
        // Looked up once. If it comes back null, every later load sends null to the view.
        config = ServiceLocator.getDefaultService(SplashConfig.class);
        this.view = view;
        this.model = model;
        // The presenter registers itself with the view during construction, so the view must
        // accept it before this constructor returns.
        view.setPresenter(this);
    }

    @Override
    public void onAttachView(PreAgreementContract.PreAgreementView view) {
        loadPreAgreement();
    }

    @Override
    public void onDetachView(PreAgreementContract.PreAgreementView view) {
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    private void dispatchPreAgreements(AgreementInfo agreementInfo) {
        // Skips the call when no view is set, instead of failing.
        if (null != view) {
            view.showPreAgreements(agreementInfo);
        }
    }

    @Override
    public void mockAgree() {
        // Only ever sets the flag to true; nothing here reads it or resets it.
        PreferenceStore.getDefault().putBoolean("qcs_pre_agreement_mock_legal", true);
    }

    @Override
    public void loadPreAgreement() {
        if (config != null) {
            dispatchPreAgreements(config.getServiceInfo());
            return;
        }
        // Without a config service the view is still called, with null, so it must handle a
        // missing agreement.
        dispatchPreAgreements(null);
    }

}
