/*
 * Decides when to show the legal agreement dialog and records the driver's acceptance of it.
 * signAgreement takes a signature from driver status and drops it when it is empty or equal to the
 * one stored for the current user. Otherwise it fetches the agreement text and asks the view to
 * show it, at most once per signature for this presenter. When the user accepts, loadAgreement
 * stores the signature under a per-user preference key, clears a shared success flag, uploads the
 * signature and sets the flag again on success. On each view attach, the flag and the stored
 * signature are checked, and an unfinished upload is retried with the stored signature.
 */
package com.meituan.qcs.r.module.homepage.legal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.homepage.model.LegalAgreement;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Both network calls subscribe on the io scheduler and observe on the Android main thread, so the
 * callbacks that touch the view and the preferences run on the main thread.
 */
public class AgreementLegalPresenter implements LegalContract.LegalPresenter {

    /**
     * Static hook checked at the start of most methods: when it is set and PatchProxy.isSupport
     * accepts the call, the call is handed to PatchProxy.accessDispatch and the rest of the method
     * body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "AgreementLegalPresenter";
    /**
     * Joined with SEPARATOR after the user id to build the per-user signature key in
     * getSignatureKey.
     */
    private static final String SIGNATURE_SUFFIX = "signature";
    private static final String SEPARATOR = "_";
    /**
     * Preference key of the upload flag. Unlike the signature key it holds no user id, so one flag
     * covers whichever user last stored a signature.
     */
    private static final String SUCCESS_UPLOAD_KEY = "success_upload_key";

    /** 用户当前订阅器 */
    private CompositeSubscription subscriptions;
    /** 当前Presenter持有的View对象 */
    private LegalContract.LegalView view;
    /** 当前使用的dataService */
    private LegalContract.LegalDataSource service;
    /** 最后一次弹窗时的签名 */
    private String lastSignature;

    /**
     * Registers itself through view.setPresenter, so the view can route attach, detach, driver
     * status and dialog clicks here. The view must already exist when this runs.
     */
    public AgreementLegalPresenter(@NonNull LegalContract.LegalView view, @NonNull LegalContract.LegalDataSource service) {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{view,service},this,patchRedirect,false,"a1674e68accfc19737e2848e00e9e19e",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{view,service},this,patchRedirect,false,"a1674e68accfc19737e2848e00e9e19e");
            return;
        }
        // Collects the upload and fetch subscriptions so that onViewDetached can cancel all of
        // them with one call.
        this.subscriptions = new CompositeSubscription();
        this.view = view;
        this.service = service;
        view.setPresenter(this);
    }

    @Override
    public void onAttachView(LegalContract.LegalView view) {
        onViewAttached(view);
    }

    @Override
    public void onDetachView(LegalContract.LegalView view) {
        onViewDetached(view);
    }

    /**
     * Retry path: nothing is sent unless an earlier upload left the flag false and a non-empty
     * signature is still stored for the current user.
     */
    public void onViewAttached(LegalContract.LegalView view) {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{view},this,patchRedirect,false,"c4a13e1ce6a2459d69324915c3b1edce",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{view},this,patchRedirect,false,"c4a13e1ce6a2459d69324915c3b1edce");
            return;
        }
        if (!needsSignatureUpload()) {
            return;
        }
        Logger.trace(TAG, "upload signature again");
        // 如果后台上传失败，自动再次上传
        loadAgreement(getSavedSignature());
    }

    public void onViewDetached(LegalContract.LegalView view) {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{view},this,patchRedirect,false,"ab8f91585e7b0bbf0c05d43f0cc6daf4",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{view},this,patchRedirect,false,"ab8f91585e7b0bbf0c05d43f0cc6daf4");
            return;
        }
        // Cancels pending uploads and fetches. A cancelled upload never sets the flag, so
        // needsSignatureUpload still reports true on a later check.
        subscriptions.unsubscribe();
    }

    /**
     * 通知后台协议签名已上传
     * @param newSignature: 新生成的签署密钥
     */
    @Override
    public void loadAgreement(String newSignature) {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{newSignature},this,patchRedirect,false,"230c0733ecd6f324d46a89cb0eb92c6e",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{newSignature},this,patchRedirect,false,"230c0733ecd6f324d46a89cb0eb92c6e");
            return;
        }
        /** 上传前本地保存协议hash用以上传失败重传和登出再次登陆校验 */
        if (PreferenceStore.getDefault() != null) {
            // The signature is stored before the request so that a failed or cancelled upload can
            // be retried from onViewAttached. It also makes hasNewSignature reject this signature
            // from then on, whatever the upload result. When no PreferenceStore exists, nothing is
            // stored and no retry is possible, but the upload still runs.
            PreferenceStore.getDefault().putString(getSignatureKey(), newSignature);
            // Cleared first, so the flag is true only after the upload of the latest stored
            // signature succeeds.
            PreferenceStore.getDefault().putBoolean(SUCCESS_UPLOAD_KEY, false);
        }
        Statistics.updateDefaultEnvironment();
        // Sends the accepted signature to the data source. Only the two callbacks below react to
        // the outcome.
        Subscription subscription = service.agreeSignature(newSignature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<Object>() {
                    @Override
                    public void onResponse(Object object) {
                        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{object},this,patchRedirect,false,"f739f9c8ac74e2fd64a9dff770dfdeab",4611686018427387904L)){
                            PatchProxy.accessDispatch(new Object[]{object},this,patchRedirect,false,"f739f9c8ac74e2fd64a9dff770dfdeab");
                            return;
                        }
                        /** 上传成功时记录本地后续不再重传 */
                        if (PreferenceStore.getDefault() != null) {
                            // The flag is set to true here and cleared whenever a signature is
                            // saved before an upload.
                            PreferenceStore.getDefault().putBoolean(SUCCESS_UPLOAD_KEY, true);
                        }
                        // After this point needsSignatureUpload returns false until loadAgreement
                        // runs again.
                        Logger.trace(TAG, "agreeLegalSignature upload success");
                    }

                    @Override
                    public void onFailed(@NonNull ApiException e) {
                        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{e},this,patchRedirect,false,"8dd7155721a936358cb81e8da153bb6b",4611686018427387904L)){
                            PatchProxy.accessDispatch(new Object[]{e},this,patchRedirect,false,"8dd7155721a936358cb81e8da153bb6b");
                            return;
                        }
                        /** 上传失败不做控制，等待再次attach时重传 */
                        Logger.trace(TAG, "agreeLegalSignature upload failed");
                    }
                });
        // Tracked so that detaching the view cancels the request if it is still running.
        subscriptions.add(subscription);
    }

    /**
     * 基于仓库层回调获取当前需要的签名，
     * 弹窗时只弹最新的hash对应的协议
     * @param newSignature: 新下发的签法密钥
     */
    @Override
    public void signAgreement(String newSignature) {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{newSignature},this,patchRedirect,false,"91a1e83f9d9e854ace92d04e92b1199b",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{newSignature},this,patchRedirect,false,"91a1e83f9d9e854ace92d04e92b1199b");
            return;
        }
        /** 保证推送的签名和本地记录的不是同一条可选择更新 */
        if (!hasNewSignature(newSignature)) {
            return;
        }

        // The agreement fetch only supplies the dialog text. The signature shown and later
        // uploaded is always the pushed newSignature.
        Subscription subscription = service.getAgreements()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<LegalAgreement>() {
                    @Override
                    public void onResponse(@Nullable LegalAgreement agreement) {
                        // A null agreement is passed on unchanged, and the view then falls back to
                        // its built-in title, text and links.
                        showDialogWithAgreement(agreement);
                    }
                    void showDialogWithAgreement(@Nullable LegalAgreement agreement) {
                        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{agreement},this,patchRedirect,false,"811dd5c24d19637cf00c7ba1e537a462",4611686018427387904L)){
                            PatchProxy.accessDispatch(new Object[]{agreement},this,patchRedirect,false,"811dd5c24d19637cf00c7ba1e537a462");
                            return;
                        }
                        // newSignature is captured from the enclosing signAgreement call.
                        showLegalDialog(newSignature, agreement);
                    }
                    @Override
                    public void onFailed(@NonNull ApiException e) {
                        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{e},this,patchRedirect,false,"eb582939a29975081f57da7d1f5bf4ad",4611686018427387904L)){
                            PatchProxy.accessDispatch(new Object[]{e},this,patchRedirect,false,"eb582939a29975081f57da7d1f5bf4ad");
                            return;
                        }
                        // A failed fetch still shows the dialog, with a null agreement so the view
                        // uses its default content.
                        showLegalDialog(newSignature, null);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 弹窗当前签名下的协议内容
     */
    private void showLegalDialog(String newSignature, LegalAgreement agreement) {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{newSignature,agreement},this,patchRedirect,false,"c73cb1cbd6865a9026f3f9d0a6cd7027",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{newSignature,agreement},this,patchRedirect,false,"c73cb1cbd6865a9026f3f9d0a6cd7027");
            return;
        }
        /** 签名与上次弹窗时相等不重复弹 */
        if (!shouldShowDialog(newSignature)) {
            return;
        }
        // lastSignature is set only after the view was asked to show the dialog. With a null view
        // the same signature can still be shown later.
        if (view != null) {
            view.showAgreement(newSignature, agreement);
            /** 记录弹窗时的签名 */
            lastSignature = newSignature;
        }
    }

    /**
     * 只有与本地保存的不同的非空签名才能弹窗
     */
    public static boolean hasNewSignature(String newSignature) {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{newSignature},null,patchRedirect,true,"58712f744aa1a84d5f18d7438e3430e5",4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{newSignature},null,patchRedirect,true,"58712f744aa1a84d5f18d7438e3430e5");
        }
        // Example: with "abc" stored, null or "" gives false, "abc" gives false and "xyz" gives
        // true. When no PreferenceStore exists, the stored value is "", so any non-empty signature
        // counts as new.
        boolean isNewSignature = !TextUtils.isEmpty(newSignature) && !TextUtils.equals(newSignature, getSavedSignature());
        Logger.trace(TAG, "hasNewSignature " + isNewSignature);
        return isNewSignature;
    }

    /**
     * 是否需要弹出签署框
     * 用户资料中标记跳过或该签名已弹过时不弹
     * @param newSignature 最新的服务端签名
     * @return true 弹出；false 不弹
     */
    private boolean shouldShowDialog(String newSignature) {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[]{newSignature},this,patchRedirect,false,"8a9f7c7047e08490520a75479ba35c8a",4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{newSignature},this,patchRedirect,false,"8a9f7c7047e08490520a75479ba35c8a");
        }
        // A skip mark in the user profile suppresses the dialog for every signature.
        boolean isTempSkip = UserManagerImpl.getInstance().getUserProfile().shouldSkipLegal();
        // lastSignature starts null, so TextUtils.equals is false for any non-null signature, and
        // the first dialog of this presenter is never blocked here. It lives only in memory, so a
        // new presenter can show the same signature again.
        boolean hasShown = TextUtils.equals(newSignature,lastSignature);
        boolean shouldShow = !isTempSkip && !hasShown;
        Logger.trace(TAG, "shouldShow:" + shouldShow);
        return shouldShow;
    }

    /**
     * 是否需要再次上传用户签署的协议信息
     */
    private boolean needsSignatureUpload() {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[0],this,patchRedirect,false,"faabe2591d40f69a95ceaf0d3508eb8f",4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0],this,patchRedirect,false,"faabe2591d40f69a95ceaf0d3508eb8f");
        }
        // Example: flag false and "abc" stored gives true, so a retry runs. Flag true, or nothing
        // stored, gives false.
        return !isUploadSucceeded() && !TextUtils.isEmpty(getSavedSignature());
    }

    private boolean isUploadSucceeded() {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[0],this,patchRedirect,false,"7a4899c66eb61032d9f76f8093864cbd",4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0],this,patchRedirect,false,"7a4899c66eb61032d9f76f8093864cbd");
        }
        // Reads false when no PreferenceStore exists, as well as when the flag was never written.
        return (PreferenceStore.getDefault() != null) && PreferenceStore.getDefault().getBoolean(SUCCESS_UPLOAD_KEY, false);
    }

    /**
     * 获取本地保存的协议签名
     */
    private static String getSavedSignature() {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[0],null,patchRedirect,true,"c54bae8d79856097a30fa8a9903fd210",4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[0],null,patchRedirect,true,"c54bae8d79856097a30fa8a9903fd210");
        }
        if (PreferenceStore.getDefault() == null) {
            // An empty result means "no signature" to every caller, which keep empty strings out
            // of both uploads and the dialog.
            return "";
        }
        String savedSignature = PreferenceStore.getDefault().getString(getSignatureKey(), "");
        Logger.trace(TAG, "getSignature " + savedSignature);
        return savedSignature;
    }

    /**
     * 获取本地保存签名时的key, 使用userId拼接于一起
     */
    private static String getSignatureKey() {
        if(patchRedirect!=null&&PatchProxy.isSupport(new Object[0],null,patchRedirect,true,"2ce6be5abae4c187b47878163a1f5eae",4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[0],null,patchRedirect,true,"2ce6be5abae4c187b47878163a1f5eae");
        }
        // Example: for a user id 42 the key is "42_signature", so each user on the device has a
        // separate stored signature.
        String key = UserManagerImpl.getInstance().getUserProfile().getUserId() + SEPARATOR + SIGNATURE_SUFFIX;
        Logger.trace(TAG, "getSignKey " + key);
        return key;
    }
}
