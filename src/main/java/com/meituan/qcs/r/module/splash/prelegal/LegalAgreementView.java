/*
 * Shows the pre-launch legal agreement dialog on the splash screen and reports the outcome to
 * splash life observers. checkAgreements either skips the dialog when SplashMonitorSwitch is
 * enabled, or shows a progress bar and asks the presenter to load agreements, 300 ms later when a
 * Handler is present. The contract callback showPreAgreements builds a QcsDialog from the
 * AgreementInfo, or from built-in strings when none is usable. The small listener classes send row
 * taps and button presses back into this class's static handlers. Those handlers open links in a
 * browser, record a mock agreement and notify observers with true, or finish the activity and kill
 * the process.
 */
package com.meituan.qcs.r.module.splash.prelegal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.r.module.general.api.IAgreementLegalRouter;
import com.meituan.qcs.r.module.splash.R;
import com.meituan.qcs.r.module.splash.api.ISplashLifeObserver;
import com.meituan.qcs.r.module.splash.model.AgreementInfo;
import com.meituan.qcs.r.module.splash.utils.SplashMonitorSwitch;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;
import com.meituan.qcs.uicomponents.widgets.dialog.innerview.LawContentView;
import com.meituan.qcs.uicomponents.widgets.progressbar.QcsProgressBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class LegalAgreementView implements PreAgreementContract.PreAgreementView {
    /**
     * When the Robust check in a method returns true, PatchProxy.accessDispatch runs in place of
     * the body below it.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created lazily on the first showProgress and then reused. It is non-cancelable, so the user
     * cannot dismiss it while agreements load.
     */
    private QcsProgressBar progressBar;
    private Activity activity;
    /**
     * Serves two roles: it delays the load by 300 ms, and it is the argument each observer
     * receives. When it is null, loading starts at once and notifyObservers tells no one.
     */
    private Handler handler;
    /**
     * Each observer gets one onSplashShow call per notification; a null or empty list means nobody
     * is told.
     */
    private List<ISplashLifeObserver> lifeObservers;
    private PreAgreementContract.PreAgreementPresenter presenter;
    /**
     * Looked up once from the ServiceLocator. When it is null, the fixed rows resolve to a null
     * url, which openUrl ignores.
     */
    private IAgreementLegalRouter legalRouter;

    public LegalAgreementView(Activity activity, Handler handler, List<ISplashLifeObserver> lifeObservers) {
        Object[] objArr = {activity, handler, lifeObservers};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "63836b7091c6439b5927918fb7012f42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "63836b7091c6439b5927918fb7012f42");
            return;
        }
        this.legalRouter = ServiceLocator.getDefaultService(IAgreementLegalRouter.class);
        this.handler = handler;
        this.activity = activity;
        this.lifeObservers = lifeObservers;
        // A presenter is created here with this view and a new model, so checkAgreements can be
        // called straight after construction.
        this.presenter = new PreAgreementPresenterImpl(this, new PreAgreementModelImpl());
    }

    /**
     * Hides the progress bar before the presenter lets go of this view. It also works when the bar
     * was never created, since hideProgress checks for null.
     */
    public void detach() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "71740301c81181778f5bed4b19697bfb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "71740301c81181778f5bed4b19697bfb");
            return;
        }
        hideProgress();
        PreAgreementContract.PreAgreementPresenter preAgreementPresenter = this.presenter;
        if (preAgreementPresenter != null) {
            preAgreementPresenter.onDetachView(this);
        }
    }

    /**
     * Starts the agreement flow; it does nothing when no presenter is set. Its result arrives
     * later through showPreAgreements, or at once through onAlreadyAgreed.
     */
    public void checkAgreements() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "145920e10878a0f9c3215bb28958f080", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "145920e10878a0f9c3215bb28958f080");
        } else if (this.presenter == null) {
        } else {
            // With the switch enabled, the load and the dialog are both skipped and observers are
            // told false straight away.
            if (SplashMonitorSwitch.isEnabled()) {
                CarrierLogger.logEventDefault("xin an", "getPreAgreements,agreed,init process normal", "");
                onAlreadyAgreed();
                return;
            }
            // The spinner stays up until showPreAgreements or detach hides it.
            showProgress();
            Handler handler2 = this.handler;
            if (handler2 != null) {
                // The Runnable reads the presenter field when it runs. A presenter set through
                // setPresenter within the 300 ms delay is therefore the one that loads.
                handler2.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void run() {
                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "abd59995417b569b733e03803a6e1c22", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "abd59995417b569b733e03803a6e1c22");
                            return;
                        }
                        LegalAgreementView.this.presenter.loadPreAgreement();
                    }
                }, 300);
            } else {
                // Without a handler the load starts on the calling thread with no delay.
                this.presenter.loadPreAgreement();
            }
        }
    }

    private void showProgress() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f7a8956be113412baa4e171280607c9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f7a8956be113412baa4e171280607c9a");
            return;
        }
        if (this.progressBar == null) {
            this.progressBar = new QcsProgressBar(this.activity);
            this.progressBar.setCancelable(false);
        }
        // Any exception from show is swallowed, so loading goes on even if no spinner appears.
        try {
            this.progressBar.show();
        } catch (Exception unused) {
        }
    }

    private void hideProgress() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6579783dc207f961213604d165ea3f58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6579783dc207f961213604d165ea3f58");
            return;
        }
        QcsProgressBar qcsProgressBar = this.progressBar;
        // Dismiss is only called on a bar that exists and is visible.
        if (qcsProgressBar != null && qcsProgressBar.isShowing()) {
            this.progressBar.dismiss();
        }
    }

    @Override
    public void showPreAgreements(AgreementInfo agreementInfo) {
        Object[] objArr = {agreementInfo};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0c4ad670658c4e60cc461fd64d6f0bca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0c4ad670658c4e60cc461fd64d6f0bca");
            return;
        }
        // The spinner is hidden before the dialog is built, so the two never show together.
        hideProgress();
        QcsDialog buildDialog = buildDialog(agreementInfo);
        // If the dialog cannot be shown, a mock agreement is recorded and observers are told true,
        // so startup continues without a user choice. With a null presenter, nothing is recorded
        // and nobody is notified.
        try {
            buildDialog.show();
        } catch (Exception unused) {
            PreAgreementContract.PreAgreementPresenter preAgreementPresenter = this.presenter;
            if (preAgreementPresenter != null) {
                preAgreementPresenter.mockAgree();
                notifyObservers(true);
                CarrierLogger.logEventDefault("xin an", "show dialog failed,agreed legal mock signature", "");
            }
        }
    }

    /**
     * Passes false to observers, unlike the two agree paths, which pass true.
     */
    private void onAlreadyAgreed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "470698f986fe455d3b0bc52d4d0ccc9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "470698f986fe455d3b0bc52d4d0ccc9b");
            return;
        }
        notifyObservers(false);
    }

    @Override
    public void setPresenter(BasePresenter basePresenter) {
        // The cast throws ClassCastException for any presenter that is not a
        // PreAgreementPresenter.
        this.presenter = (PreAgreementContract.PreAgreementPresenter) basePresenter;
    }

    /**
     * Builds the dialog without showing it. When agreementInfo is null, it uses the title and body
     * from resources instead.
     */
    private QcsDialog buildDialog(AgreementInfo agreementInfo) {
        Object[] objArr = {agreementInfo};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c102a7f4d91360ca801c12f69ae4e517", 4611686018427387904L)) {
            return (QcsDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c102a7f4d91360ca801c12f69ae4e517");
        }
        LawContentView lawContentView = new LawContentView(this.activity);
        // When agreementInfo is not null, its content is used as given, even if that content is
        // null.
        lawContentView.setContentDetail(agreementInfo == null ? this.activity.getString(R.string.msg_agreement_legal) : agreementInfo.content);
        // The fixed rows are used when the info is null, its items are null, or the list is empty.
        // For example, info with two items gives two item rows and none of the fixed rows.
        if (agreementInfo == null || agreementInfo.items == null || agreementInfo.items.isEmpty()) {
            lawContentView.addLawItem(R.string.agreement_legal_service, ServiceClickListener.create(this));
            lawContentView.addLawItem(R.string.agreement_legal_private, PrivacyClickListener.create(this));
            lawContentView.addLawItem(R.string.agreement_legal_pay, PayClickListener.create(this));
            // The fourth fixed row appears only when a router exists and its default url is
            // non-empty, the same url onUnexpectedClick later opens.
            if (!(this.legalRouter == null || TextUtils.isEmpty(this.legalRouter.getDefaultUrl(null, 0, null)))) {
                lawContentView.addLawItem(R.string.agreement_legal_unexpected, UnexpectedClickListener.create(this));
            }
        } else {
            // Rows appear in list order, and each row gets its own ItemClickListener bound to that
            // item.
            for (AgreementInfo.AgreementItem agreementItem : agreementInfo.items) {
                lawContentView.addLawItem(agreementItem.text, ItemClickListener.create(this, agreementItem));
            }
        }
        // Both the positive and the negative button share one DialogClickListener, which tells
        // them apart by the button id.
        return new QcsDialog.Builder(this.activity, agreementInfo == null ? this.activity.getString(R.string.title_agreement_legal) : agreementInfo.title).setCustomViewObject(lawContentView).setPositiveTextRes(R.string.agreement_legal_ok).setNegativeTextRes(R.string.agreement_legal_cancel).setButtonClickListener(DialogClickListener.create(this)).create();
    }

    /**
     * Opens the tapped item's url; the item's text travels along as the first openUrl argument.
     */
    public static void onItemClick(LegalAgreementView legalAgreementView, AgreementInfo.AgreementItem agreementItem, View view) {
        Object[] objArr = {legalAgreementView, agreementItem, view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "51aa025546817620a2e78ff74d23a2ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "51aa025546817620a2e78ff74d23a2ae");
        } else {
            legalAgreementView.openUrl(agreementItem.text, agreementItem.url);
        }
    }

    public static void onServiceClick(LegalAgreementView legalAgreementView, View view) {
        Object[] objArr = {legalAgreementView, view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "354e53be2715467d79e76030eff08c10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "354e53be2715467d79e76030eff08c10");
        } else {
            // Service row: uses the router's service agreement url, or null when there is no
            // router, in which case the tap is ignored.
            legalAgreementView.openUrl(legalAgreementView.activity.getString(R.string.agreement_legal_service), legalAgreementView.legalRouter == null ? null : legalAgreementView.legalRouter.getServiceAgreementUrl(null, 0, null));
        }
    }

    public static void onPrivacyClick(LegalAgreementView legalAgreementView, View view) {
        Object[] objArr = {legalAgreementView, view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "37a191316c2132b7010aac1e84b5467a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "37a191316c2132b7010aac1e84b5467a");
        } else {
            // Privacy row: same pattern, using the router's privacy policy url.
            legalAgreementView.openUrl(legalAgreementView.activity.getString(R.string.agreement_legal_private), legalAgreementView.legalRouter == null ? null : legalAgreementView.legalRouter.getPrivacyPolicyUrl(null, 0, null));
        }
    }

    public static void onPayClick(LegalAgreementView legalAgreementView, View view) {
        Object[] objArr = {legalAgreementView, view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c095f0fdc1bc572a58c55ca3edfe7eb7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c095f0fdc1bc572a58c55ca3edfe7eb7");
        } else {
            // Pay row: same pattern, but its url comes from getRegisterAgreementUrl.
            legalAgreementView.openUrl(legalAgreementView.activity.getString(R.string.agreement_legal_pay), legalAgreementView.legalRouter == null ? null : legalAgreementView.legalRouter.getRegisterAgreementUrl(null, 0, null));
        }
    }

    public static void onUnexpectedClick(LegalAgreementView legalAgreementView, View view) {
        Object[] objArr = {legalAgreementView, view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4940d6649ada2dcb9855a68070d6d102", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4940d6649ada2dcb9855a68070d6d102");
        } else {
            legalAgreementView.openUrl(legalAgreementView.activity.getString(R.string.agreement_legal_unexpected), legalAgreementView.legalRouter.getDefaultUrl(null, 0, null));
        }
    }

    /**
     * Handles both dialog buttons. Agreeing records a mock signature and notifies observers with
     * true; cancelling ends the app.
     */
    public static void onDialogClick(LegalAgreementView legalAgreementView, DialogInterface dialogInterface, int i) {
        Object[] objArr = {legalAgreementView, dialogInterface, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "2d401a1636ad54a19bde30e70e67b87d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2d401a1636ad54a19bde30e70e67b87d");
            return;
        }
        // -1 is DialogInterface.BUTTON_POSITIVE.
        if (i == -1) {
            legalAgreementView.presenter.mockAgree();
            legalAgreementView.notifyObservers(true);
            CarrierLogger.logEventDefault("xin an", "agreed legal mock signature", "");
        } else if (i == -2) {
            legalAgreementView.exitApp();
        }
        // The dialog is dismissed for every button id, including ids other than -1 and -2.
        dialogInterface.dismiss();
    }

    /**
     * Finishes the activity and then kills this app's own process. With a null activity it does
     * neither, and the app keeps running.
     */
    private void exitApp() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "88118f3085a70e68841d17c3659df505", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "88118f3085a70e68841d17c3659df505");
            return;
        }
        Activity activity2 = this.activity;
        if (activity2 != null) {
            activity2.finish();
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * A null or empty url makes this a no-op. Any exception from starting the browser, for example
     * when no app handles the intent, is printed and not rethrown.
     */
    private void openUrl(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "09f6652611e62f4701abfd342789536b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "09f6652611e62f4701abfd342789536b");
        } else if (!TextUtils.isEmpty(str2)) {
            try {
                startBrowser(this.activity, str2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends an ACTION_VIEW intent with the parsed uri, and the system chooses which app opens it.
     */
    private void startBrowser(@NonNull Activity activity2, String str) {
        Object[] objArr = {activity2, str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8bc10b63459463cc20f9dddd1e4b135c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8bc10b63459463cc20f9dddd1e4b135c");
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(str));
        activity2.startActivity(intent);
    }

    private void notifyObservers(boolean z) {
        // The boolean is boxed as a byte, 1 or 0, for the patch argument array.
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9037ee30519ffc6709f8aaeff65bb312", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9037ee30519ffc6709f8aaeff65bb312");
        } else if (this.lifeObservers != null && this.lifeObservers.size() > 0 && this.handler != null) {
            for (ISplashLifeObserver observer : this.lifeObservers) {
                observer.onSplashShow(z, this.handler);
            }
        }
    }
}
