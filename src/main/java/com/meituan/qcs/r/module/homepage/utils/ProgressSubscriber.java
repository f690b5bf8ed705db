/*
 * Base API callback that shows a non-cancelable loading dialog while a request runs and closes it
 * when the request completes or fails. onStart shows the progress bar. onCompleted and onError
 * dismiss it after the parent callback has run. onDismiss unsubscribes if the subscription is
 * still active. The activity is held weakly, and each dialog step first checks that it still
 * exists and is not finishing, so a gone screen gets no dialog work.
 */
package com.meituan.qcs.r.module.homepage.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.uicomponents.widgets.progressbar.QcsProgressBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * Dscription: 这里做了等待对话框的处理
 * <p/>
 */

public abstract class ProgressSubscriber<T> extends ApiCallback<T> implements DialogInterface.OnDismissListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held weakly so a pending request does not keep a closed activity alive. get() may return
     * null at any time.
     */
    private WeakReference<Activity> activityRef;

    /**
     * 等待框
     */
    private QcsProgressBar progressBar;

    public ProgressSubscriber(@NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "45331247b00b19677e082b4de60c0e42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "45331247b00b19677e082b4de60c0e42");
            return;
        }
        activityRef = new WeakReference<>(activity);
    }

    private boolean isActivityAlive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f7c121db3df0db5468ac859052e1ed99", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f7c121db3df0db5468ac859052e1ed99")).booleanValue();
        }
        // False once the activity has been collected or has begun finishing. Every dialog method
        // checks this first.
        return activityRef.get() != null && !activityRef.get().isFinishing();
    }

    /**
     * 显示加载对话框
     */
    private void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5eee0583b70516ec6e57b6c9d8c74b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5eee0583b70516ec6e57b6c9d8c74b0");
            return;
        }
        if (!isActivityAlive()) {
            return;
        }
        // Created lazily on the first show and reused by this callback after that.
        // setCancelable(false) stops the back key from closing it.
        if (null == progressBar) {
            progressBar = new QcsProgressBar(activityRef.get());
            progressBar.setCancelable(false);
        }
        // Skips a second showMessage while the bar is already visible, for example if onStart runs
        // twice.
        if (!progressBar.isShowing()) {
            progressBar.showMessage(getLoadingMessage());
        }
    }

    /**
     * 隐藏加载对话框
     */
    private void dismissProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f8af7ca3e3452227dd4358a31792cab7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f8af7ca3e3452227dd4358a31792cab7");
            return;
        }
        // If the activity is already gone or finishing, the bar is not dismissed here.
        if (isActivityAlive() && progressBar != null) {
            progressBar.dismiss();
        }
    }

    /**
     * 可以重写此方法，显示自己的进度框信息~
     */
    public String getLoadingMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d040a2948d11583cb1f9559a6901d781", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d040a2948d11583cb1f9559a6901d781");
        }
        // Empty when the activity is gone; otherwise the message comes from the loading_message
        // resource.
        if (!isActivityAlive()) {
            return "";
        }
        return activityRef.get().getString(R.string.loading_message);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "476b9032ab4bef7a7b3bb3a28ef5613f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "476b9032ab4bef7a7b3bb3a28ef5613f");
            return;
        }
        // The parent onStart runs before the dialog appears.
        super.onStart();
        showProgress();
    }

    @Override
    public void onCompleted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "936b6189b98ada0f13ff08bf15c3b551", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "936b6189b98ada0f13ff08bf15c3b551");
            return;
        }
        // The dialog closes only after the parent completion handling has run.
        super.onCompleted();
        dismissProgress();
    }

    @Override
    public void onError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "3c4e4bc02e6faf758bbe7ab9a04ba5a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "3c4e4bc02e6faf758bbe7ab9a04ba5a0");
            return;
        }
        // Failures follow the same order: parent error handling first, then the dialog closes.
        super.onError(e);
        dismissProgress();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "0597c45d3653f93280f341ef4467e79b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "0597c45d3653f93280f341ef4467e79b");
            return;
        }
        // The check avoids a second unsubscribe when the subscription has already ended before the
        // dialog is dismissed.
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }
}
