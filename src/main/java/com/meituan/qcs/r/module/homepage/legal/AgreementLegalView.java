/*
 * Shows the legal agreement dialog for the presenter and turns the user's choice into either an
 * upload or a logout. Driver status updates are forwarded to the presenter's signAgreement, and
 * the presenter calls back showAgreement with a signature and an optional agreement. The new
 * dialog replaces any dialog already on screen. It lists either the server-supplied agreement
 * items or a fixed set of links built from the router, and each link opens a web page through the
 * web view service. Accepting passes the signature to loadAgreement, while declining logs the user
 * out and navigates to the login screen.
 */
package com.meituan.qcs.r.module.homepage.legal;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.bean.user.DriverStatus;
import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.r.module.general.api.IAgreementLegalRouter;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.model.LegalAgreement;
import com.meituan.qcs.r.module.homepage.workbench.WorkbenchStatistics;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginRouter;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginService;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;
import com.meituan.qcs.uicomponents.widgets.dialog.innerview.LawContentView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * attachView, detachView and onDriverStatus do nothing until the presenter has called
 * setPresenter. Button handling assumes it has been called.
 */
public class AgreementLegalView implements LegalContract.LegalView {

    public static ChangeQuickRedirect patchRedirect;
    /** 法务协议窗口tag */
    private static final String TAG = "AgreementLegalView";

    /** 当前View引用的Activity对象 */
    private Activity activity;
    /** 当前View使用的Presenter接口对象 */
    private LegalContract.LegalPresenter presenter;
    /** 当前法务信息的弹窗 */
    private QcsDialog dialog;
    /** 协议窗口跳转Router */
    private IAgreementLegalRouter legalRouter;

    /**
     * The router is looked up once and may be null. The link handlers check it, except
     * onUnexpectedClick, whose entry is only added when the router is non-null.
     */
    public AgreementLegalView(@NonNull Activity activity) {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{activity},this,patchRedirect,false,"dc7f756c4ada886100e583d5b0f52c61",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{activity},this,patchRedirect,false,"dc7f756c4ada886100e583d5b0f52c61");
            return;
        }
        this.legalRouter = ServiceLocator.getDefaultService(IAgreementLegalRouter.class);
        this.activity = activity;
    }

    public void attachView() {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[0],this,patchRedirect,false,"6420e1b7c08f984d080d9782df282d9e",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,patchRedirect,false,"6420e1b7c08f984d080d9782df282d9e");
            return;
        }
        // Forwarded to the presenter, which retries an unfinished signature upload on attach.
        if (this.presenter != null) {
            this.presenter.onAttachView(this);
        }
    }

    public void detachView() {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[0],this,patchRedirect,false,"fe7141371752aa89d041929cb61a2ae8",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,patchRedirect,false,"fe7141371752aa89d041929cb61a2ae8");
            return;
        }
        if (this.presenter != null) {
            this.presenter.onDetachView(this);
        }
    }

    public void onDriverStatus(DriverStatus driverStatus) {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{driverStatus},this,patchRedirect,false,"4b7b5ed8347c027ba164109f7e39b408",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{driverStatus},this,patchRedirect,false,"4b7b5ed8347c027ba164109f7e39b408");
            return;
        }
        // Status updates that arrive before a presenter is set are dropped, not queued.
        if (presenter == null) {
            return;
        }
        // driverStatus must be non-null. Its signature may be empty, and the presenter then
        // ignores it.
        presenter.signAgreement(driverStatus.legalAgreementSignature);
    }

    @Override
    public void showAgreement(String signature, LegalAgreement agreement) {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{signature,agreement},this,patchRedirect,false,"47604fcbc5870821b396b2e5178f539a",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{signature,agreement},this,patchRedirect,false,"47604fcbc5870821b396b2e5178f539a");
            return;
        }
        // Dismissing first keeps at most one legal dialog open, so a newer signature replaces the
        // older one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = buildDialog(signature, agreement);
        // Any exception thrown by show is swallowed. The dialog field still holds the newly built
        // dialog.
        try {
            dialog.show();
        } catch (Exception e) {
            /** 弹窗异常时忽略 */
        }
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast throws ClassCastException for a presenter that is not a
        // LegalContract.LegalPresenter.
        this.presenter = (LegalContract.LegalPresenter) presenter;
    }

    private QcsDialog buildDialog(String signature, LegalAgreement data) {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{signature,data},this,patchRedirect,false,"dfc5f0c1fa835648cf6322dbe11566d9",4611686018427387904L)){
            return (QcsDialog) PatchProxy.accessDispatch(new Object[]{signature,data},this,patchRedirect,false,"dfc5f0c1fa835648cf6322dbe11566d9");
        }
        LawContentView lawContentView = new LawContentView(activity);
        // The content comes from the agreement when one is given, even when its item list is
        // empty. Only a null agreement uses the built-in message.
        lawContentView.setContentDetail(data == null ? activity.getString(R.string.msg_agreement_legal) : data.content);
        // Server items replace the fixed links completely. Null, or an empty list, falls back to
        // the fixed set below.
        if (data != null && data.items != null && !data.items.isEmpty()) {
            for (LegalAgreement.LegalAgreementItem item : data.items) {
                // Each lambda captures its own item, so a click opens that item's title and url.
                lawContentView.addLawItem(item.title, view -> this.onAgreementItemClick(item, view));
            }
        } else {
            // Fixed links: service, privacy and pay are always added. Each resolves its url only
            // when clicked.
            lawContentView.addLawItem(R.string.agreement_legal_service, this::onServiceClick);
            lawContentView.addLawItem(R.string.agreement_legal_private, this::onPrivacyClick);
            lawContentView.addLawItem(R.string.agreement_legal_pay, this::onPayClick);
            // The unexpected-case link is added only when the router returns a non-empty default
            // url for the "unexpected" key.
            if (legalRouter != null && !TextUtils.isEmpty(legalRouter.getDefaultUrl("unexpected", 0, null))) {
                lawContentView.addLawItem(R.string.agreement_legal_unexpected, this::onUnexpectedClick);
            }
        }
        // A null agreement gives the built-in title. Otherwise the agreement's title is used.
        return new QcsDialog.Builder(activity, data == null ? activity.getString(R.string.title_agreement_legal) : data.title)
                .setCustomViewObject(lawContentView)
                .setPositiveTextRes(R.string.agreement_legal_ok)
                .setNegativeTextRes(R.string.agreement_legal_cancel)
                .setButtonClickListener((dialog, which) -> onDialogButtonClick(signature, dialog, which))
                .create();
    }

    private void onAgreementItemClick(LegalAgreement.LegalAgreementItem item, View view) {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{item,view},this,patchRedirect,false,"254a1a5936930ae87bf60ac3e92977f8",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{item,view},this,patchRedirect,false,"254a1a5936930ae87bf60ac3e92977f8");
            return;
        }
        // The item's url goes through the same empty check as the fixed links.
        openAgreementPage(item.title, item.url);
    }

    private void onServiceClick(View view) {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{view},this,patchRedirect,false,"76ea051ef4bccdb78b1408d6438be060",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{view},this,patchRedirect,false,"76ea051ef4bccdb78b1408d6438be060");
            return;
        }
        // With no router the url is null, so openAgreementPage only reports the click and opens
        // nothing.
        String serviceUrl = legalRouter == null ? null : legalRouter.getServiceAgreementUrl(null, 0, null);
        openAgreementPage(activity.getString(R.string.agreement_legal_service), serviceUrl);
    }

    private void onPrivacyClick(View view) {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{view},this,patchRedirect,false,"b71fd4e236a15142e84eb46f9ac4b98f",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{view},this,patchRedirect,false,"b71fd4e236a15142e84eb46f9ac4b98f");
            return;
        }
        String privacyUrl = legalRouter == null ? null : legalRouter.getPrivacyPolicyUrl(null, 0, null);
        openAgreementPage(activity.getString(R.string.agreement_legal_private), privacyUrl);
    }

    private void onPayClick(View view) {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{view},this,patchRedirect,false,"8e45f736e3a496c4f42d04e6edbea3b0",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{view},this,patchRedirect,false,"8e45f736e3a496c4f42d04e6edbea3b0");
            return;
        }
        // The pay page comes from the router's default url for the "pay" key.
        String payUrl = legalRouter == null ? null : legalRouter.getDefaultUrl("pay", 0, null);
        openAgreementPage(activity.getString(R.string.agreement_legal_pay), payUrl);
    }

    private void onUnexpectedClick(View view) {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{view},this,patchRedirect,false,"fc8501e07a1987c92f61bad1e2016f73",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{view},this,patchRedirect,false,"fc8501e07a1987c92f61bad1e2016f73");
            return;
        }
        // No null check on the router here, because this entry is only added in buildDialog when
        // the router exists.
        String unexpectedUrl = legalRouter.getDefaultUrl("unexpected", 0, null);
        openAgreementPage(activity.getString(R.string.agreement_legal_unexpected), unexpectedUrl);
    }

    private void onDialogButtonClick(String signature, DialogInterface dialog, int which) {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{signature,dialog,new Integer(which)},this,patchRedirect,false,"ad29c88578b09060f5d8f719548a9acb",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{signature,dialog,new Integer(which)},this,patchRedirect,false,"ad29c88578b09060f5d8f719548a9acb");
            return;
        }
        /** 点击确定开始上传法务协议信息 */
        if (which == DialogInterface.BUTTON_POSITIVE) {
            WorkbenchStatistics.getInstance().reportCancel();
            Logger.trace(TAG, "agreeLegalSignature");
            // presenter must be non-null here. It is set by the presenter's constructor.
            presenter.loadAgreement(signature);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            WorkbenchStatistics.getInstance().reportTimeout();
            // Declining signs the user out, so the agreement has to be faced again after the next
            // login.
            logout();
        }
        // Runs for any button value, so the dialog closes whatever was pressed.
        dialog.dismiss();
    }

    /**
     * 不同意签名则退出当前用户登录
     */
    private void logout() {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[0],this,patchRedirect,false,"0a58caa228ba96c87c107de988affb80",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,patchRedirect,false,"0a58caa228ba96c87c107de988affb80");
            return;
        }
        // Both the login service and the router must be found, otherwise the logout is skipped and
        // only logged.
        ILoginRouter loginRouter = ServiceLocator.getDefaultService(ILoginRouter.class);
        final ILoginService service = ServiceLocator.getDefaultService(ILoginService.class);
        if (null == service) {
            Logger.trace(TAG, "perform logout loginService is null");
            return;
        }
        if (null == loginRouter) {
            Logger.trace(TAG, "perform logout mLoginRouter is null");
            return;
        }
        // The login screen is opened only after the logout request succeeds. A failure only logs
        // and leaves the user signed in.
        service.logout().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<Object>() {
            @Override
            public void onResponse(Object o) {
                if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{o},this,patchRedirect,false,"3cf07ced20959dcd5623767b52416648",4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{o},this,patchRedirect,false,"3cf07ced20959dcd5623767b52416648");
                    return;
                }
                // The callback reaches the stored activity through the static accessor. Nothing is
                // opened when that activity is null.
                if (getActivity(AgreementLegalView.this) != null) {
                    loginRouter.navigateToLogin(getActivity(AgreementLegalView.this));
                }
            }

            @Override
            public void onFailed(@NonNull ApiException t) {
                if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{t},this,patchRedirect,false,"29c0c159cd3d3e2816647aa9d6dce021",4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{t},this,patchRedirect,false,"29c0c159cd3d3e2816647aa9d6dce021");
                    return;
                }
                Logger.trace(TAG, "perform logout failed");
            }
        });
    }

    /**
     * 跳转网页
     * @param title 顶栏标题
     * @param url   网页地址
     */
    private void openAgreementPage(String title, String url) {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{title,url},this,patchRedirect,false,"435cee2667e51f7264f6d37eeb90b564",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{title,url},this,patchRedirect,false,"435cee2667e51f7264f6d37eeb90b564");
            return;
        }
        // The click is reported with the page title before the url check, so links with no url are
        // still counted.
        WorkbenchStatistics.getInstance().reportValue(title);
        // An empty or null url ends here, and no page is opened.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        IWebViewService webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
        // Needs both the web view service and an activity. When either is missing, only a log
        // entry is written.
        if (webViewService != null && activity != null) {
            webViewService.openWebPage(activity, url);
            Logger.trace(TAG, "open " + title + ", url: " + url);
        } else {
            Logger.trace(TAG, "WebViewActivityService is null");
        }
    }

    /**
     * Returns the activity given to the constructor. The logout callback uses it to navigate to
     * login.
     */
    public static Activity getActivity(AgreementLegalView agreementLegalView){
        return agreementLegalView.activity;
    }


}
