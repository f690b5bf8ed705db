/*
 * Drives the about screen. On attach it shows the app version and fetches the about configuration,
 * turning its options into parallel name and URL lists for the view. checkUpdate asks the version
 * update service whether a newer version exists and records the answer; onUpdateClicked later uses
 * that answer to start an upgrade or report an error. onVersionClicked counts rapid taps to switch
 * on developer mode. The configuration request is held in a CompositeSubscription that
 * onDetachView cancels.
 */
package com.meituan.qcs.r.android.module.setting.about;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.android.module.setting.ISettingHookConfig;
import com.meituan.qcs.r.android.module.setting.model.AboutConfig;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.toolkit.PackageUtils;
import com.meituan.qcs.r.module.update.api.IVersionUpdateService;
import com.meituan.qcs.r.module.update.api.info.UpdateInfo;
import com.meituan.qcs.r.module.update.api.listener.UpdateListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class AboutPresenter implements AboutContract.AboutPresenterContract {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AboutPresenter";
    @NonNull
    private AboutContract.AboutView view;
    @NonNull
    private AboutContract.AboutConfigSource interactor;
    /**
     * Holds the configuration request so that detaching can cancel it.
     */
    private CompositeSubscription subscriptions;
    /**
     * Looked up once in the constructor and may be null; checkUpdate and onUpdateClicked check it
     * before use.
     */
    private IVersionUpdateService versionUpdateService;
    /**
     * May be null; onVersionClicked then ignores taps, and validateAgreements only logs its
     * absence.
     */
    private ISettingHookConfig settingHookConfig;
    /**
     * Last answer from the update service; it stays false until onUpdateInfo arrives, so a tap on
     * update before then gives the error message.
     */
    private boolean updateAvailable;
    /**
     * 连续点击计数，用于开启开发模式
     */
    private int devModeTapCount;
    /**
     * Time of the previous version tap in ServerClock milliseconds; it starts at 0, so the first
     * tap always resets the count.
     */
    private long lastTapTime;

    public AboutPresenter(@NonNull AboutContract.AboutView view, @NonNull AboutContract.AboutConfigSource interactor) {
        if (PatchProxy.isSupport(new Object[]{view, interactor}, this, changeQuickRedirect, false, "8cce27be857042d947b39c3211efac0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, interactor}, this, changeQuickRedirect, false, "8cce27be857042d947b39c3211efac0c");
            return;
        }
        this.subscriptions = new CompositeSubscription();
        this.versionUpdateService = ServiceLocator.getDefaultService(IVersionUpdateService.class);
        this.settingHookConfig = ServiceLocator.getDefaultService(ISettingHookConfig.class);
        this.view = view;
        this.interactor = interactor;
    }

    @Override
    public void onAttachView(AboutContract.AboutView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "6845cb89e48b3de35bfe4163a9026889", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "6845cb89e48b3de35bfe4163a9026889");
            return;
        }
        // Uses the view given to the constructor; the argument passed in is not read.
        loadVersion();
        fetchAboutConfig();
    }

    private void loadVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c8a4f80e0e08afa3b11bf89b7a7470a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c8a4f80e0e08afa3b11bf89b7a7470a");
            return;
        }
        view.showVersion(PackageUtils.getVersionName());
    }

    /**
     * 版本更新
     */
    @Override
    public void checkUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "586782df231e50719a619db24ae895b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "586782df231e50719a619db24ae895b3");
            return;
        }
        // Without the service the indicator is never updated; the case is only logged.
        if (versionUpdateService == null) {
            Logger.error(TAG, "autoCheckUpdate versionUpdateService is null");
            return;
        }

        // The listener is not added to subscriptions, so onDetachView does not cancel it.
        versionUpdateService.requestNewVersion(true, false, new UpdateListener() {
            @Override
            public void onUpdateInfo(@NonNull UpdateInfo updateInfo) {
                if (PatchProxy.isSupport(new Object[]{updateInfo}, this, changeQuickRedirect, false, "79870e00669ae39652c32a26da5dfa2a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{updateInfo}, this, changeQuickRedirect, false, "79870e00669ae39652c32a26da5dfa2a");
                    return;
                }
                // Stored as well as shown, so the indicator and the behaviour of the update tap
                // follow the same answer.
                updateAvailable = updateInfo.isUpdated();
                view.setUpdateIndicator(updateAvailable);
            }

            @Override
            public void onResult(int status) {
                // do nothing
            }

            @Override
            public void onFailure(int errCode, String errStr) {
                if (PatchProxy.isSupport(new Object[]{errCode, errStr}, this, changeQuickRedirect, false, "bcf363dc5e79582f6af5420bfd9ab2ea", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{errCode, errStr}, this, changeQuickRedirect, false, "bcf363dc5e79582f6af5420bfd9ab2ea");
                    return;
                }
                // Failures only reach the log; updateAvailable keeps its previous value and the
                // view is not told.
                Logger.trace(TAG, "onResultUpdateError errCode:" + errCode + ",errMsg:" + errStr);
            }
        });
    }

    private void fetchAboutConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9af54df0e6614af8eef2d28a9590fbc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9af54df0e6614af8eef2d28a9590fbc3");
            return;
        }
        // Results are observed on the Android main thread because both callbacks touch the view.
        Subscription subscription = interactor.loadAboutConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<AboutConfig>() {
                    @Override
                    public void onResponse(AboutConfig config) {
                        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "b3bb067c2cedc8c082985c48af9976d7", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "b3bb067c2cedc8c082985c48af9976d7");
                            return;
                        }
                        validateAgreements(config);
                    }

                    @Override
                    public void onFailed(@NonNull ApiException exception) {
                        if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, false, "bb0013a18710a53f6f27b802697ab05a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, false, "bb0013a18710a53f6f27b802697ab05a");
                            return;
                        }
                        // Any API failure looks the same to the user as an empty configuration.
                        view.showEmptyAgreements();
                    }
                });
        // Registering the subscription lets onDetachView cancel a response that arrives after the
        // screen is gone.
        subscriptions.add(subscription);
    }

    private void validateAgreements(AboutConfig aboutConfig) {
        if (PatchProxy.isSupport(new Object[]{aboutConfig}, this, changeQuickRedirect, false, "8a6c97b2f8818aab091413770127f13a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{aboutConfig}, this, changeQuickRedirect, false, "8a6c97b2f8818aab091413770127f13a");
            return;
        }
        // A null config and an empty option list both lead to the empty state.
        if (aboutConfig == null || aboutConfig.aboutOptions.isEmpty()) {
            view.showEmptyAgreements();
            return;
        }
        List<String> names = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < aboutConfig.aboutOptions.size(); i++) {
            AboutConfig.AboutOption option = aboutConfig.aboutOptions.get(i);
            // One option missing its name or URL discards all options, even valid ones: with
            // options A, B and a nameless C, nothing is shown.
            if (TextUtils.isEmpty(option.name) || TextUtils.isEmpty(option.url)) {
                view.showEmptyAgreements();
                return;
            }
            names.add(option.name);
            // The URL is added unchanged whether or not the hook config exists; its absence is
            // only logged.
            if (settingHookConfig != null) {
                urls.add(option.url);
            } else {
                Logger.error(TAG, "checkValidation mSettingsEnv is null");
                urls.add(option.url);
            }
        }
        // Names and URLs are added at the same index on each pass, so the two lists stay aligned.
        view.showAgreements(names, urls);
    }

    @Override
    public void onUpdateClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b3ec88c9590a86fc6e7e265bb393c68a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b3ec88c9590a86fc6e7e265bb393c68a");
            return;
        }
        if (updateAvailable) {
            if (versionUpdateService != null) {
                // When the service is null, the tap does nothing.
                versionUpdateService.doUpgrade(true);
            }
        } else {
            view.showMessage(true, "");
        }
    }

    @Override
    public void onVersionClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a094d4678034bdbac22ea311f9b0196", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a094d4678034bdbac22ea311f9b0196");
            return;
        }
        // Taps are counted only when the hook config exists and isTvPackageEnabled returns true;
        // otherwise they are ignored.
        if (settingHookConfig != null && settingHookConfig.isTvPackageEnabled()) {
            long now = ServerClock.currentTimeMillis();
            // A gap of 300 ms or more starts a new series at 0, and quicker taps add one: taps at
            // 0, 100, 200 and 300 ms give counts 0, 1, 2 and 3.
            if (now - lastTapTime >= 300) {
                devModeTapCount = 0;
            } else {
                devModeTapCount++;
            }
            lastTapTime = now;
            // Eight quick taps reach a count of 7. If the view already reports developer mode on,
            // any tap here repeats the enable call and the message.
            if (view.isDevModeEnabled() || devModeTapCount >= 7) {
                settingHookConfig.setDevEnabled(true);
                view.showMessage(false, "已经进入开发模式");
                view.setDevModeEnabled(true);
            } else if (devModeTapCount >= 3) {
                // From the fourth quick tap the view shows how many taps remain: count 3 shows 4,
                // and count 6 shows 1.
                view.showMessage(false, "点击" + (7 - devModeTapCount) + "次进入开发模式");
            }
        }
    }

    @Override
    public void onDetachView(AboutContract.AboutView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "fb11332e09a9c888443b2ff2defef3e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "fb11332e09a9c888443b2ff2defef3e2");
            return;
        }
        // Cancels a pending configuration request; a CompositeSubscription that has been
        // unsubscribed also unsubscribes any subscription added to it afterwards.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }
}
