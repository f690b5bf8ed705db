/*
 * Shows, as a push task, a TSnackbar built by a caller-supplied provider. Tasks with a parsed
 * version are handed to one static PushDialogQueue shared by every instance, while tasks whose
 * version is null are shown and dismissed directly. When the snackbar reports dismissal, its
 * callback calls tryDismiss so a versioned task leaves the queue.
 */
package com.meituan.qcs.rider.module.push;

import com.meituan.qcs.commonpush.ui.topsnackbar.TSnackbar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SnackbarPushTask extends PushTask {

    public static ChangeQuickRedirect patchRedirect32;

    /**
     * UI优先级队列
     */
    private static PushDialogQueue<SnackbarPushTask> instanceHolder = new PushDialogQueue<>();

    private TSnackbar snackbar;
    private SnackbarProvider provider;

    /**
     * @param version 版本号，格式为major-minor-patch
     */
    public SnackbarPushTask(String version, SnackbarProvider provider) {
        super(version);
        if (PatchProxy.isSupport(new Object[]{version, provider}, this, patchRedirect32, false, "d31a381bda57e4773fc591926bcef88d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{version, provider}, this, patchRedirect32, false, "d31a381bda57e4773fc591926bcef88d");
            return;
        }
        this.provider = provider;
    }

    /**
     * 尝试显示，无版本时直接显示，否则加入队列
     */
    public boolean tryShow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect32, false, "873fa5bb5da7344c461baa79af76fe6e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect32, false, "873fa5bb5da7344c461baa79af76fe6e");
        }

        // Unversioned tasks skip the queue and report true. For versioned ones the result is
        // whatever enqueue returns, and showing is left to the queue.
        if (this.getVersion() == null) {
            show();
            return true;
        }
        return instanceHolder.enqueue(this);
    }

    /**
     * 尝试取消显示
     */
    public void tryDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect32, false, "619f89fe8e10fcccfaa16bdc2ebaf1e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect32, false, "619f89fe8e10fcccfaa16bdc2ebaf1e1");
            return;
        }

        // Mirrors tryShow: unversioned tasks dismiss directly, and versioned ones are removed from
        // the shared queue.
        if (this.getVersion() == null) {
            dismiss();
            return;
        }
        instanceHolder.remove(this);
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect32, false, "1eb58ae88f69c256153ea06b85b97d04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect32, false, "1eb58ae88f69c256153ea06b85b97d04");
            return;
        }

        // A snackbar that is still shown or queued is kept, so repeated show() calls create no
        // second one. After it is gone, the next call asks the provider for a new one.
        if (snackbar != null && snackbar.isShownOrQueued()) {
            return;
        }

        final SnackbarProvider currentProvider = provider;
        if (currentProvider == null) {
            return;
        }

        // The provider may return null, in which case the field is set to null and nothing is
        // shown.
        snackbar = currentProvider.createSnackbar();
        if (snackbar != null) {
            snackbar.setCallback(new TSnackbar.Callback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onDismissed(TSnackbar snackbar, int event) {
                    if (PatchProxy.isSupport(new Object[]{snackbar, event}, this, patchRedirect, false, "0e6c724bbba8829f8c7535bda0ec56e4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{snackbar, event}, this, patchRedirect, false, "0e6c724bbba8829f8c7535bda0ec56e4");
                        return;
                    }

                    super.onDismissed(snackbar, event);
                    // Runs after the superclass handling, so a versioned task is taken out of the
                    // shared queue whenever its snackbar reports dismissal.
                    SnackbarPushTask.this.tryDismiss();
                }
            });
            snackbar.show();
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect32, false, "a046f3cf80c93a6790eef4b28899739b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect32, false, "a046f3cf80c93a6790eef4b28899739b");
            return;
        }

        // No-op when no snackbar was ever created or it is no longer shown or queued.
        if (snackbar != null && snackbar.isShownOrQueued()) {
            snackbar.dismiss();
        }
    }

    /**
     * Builds the snackbar each time show() needs a new one, and may return null.
     */
    public interface SnackbarProvider {
        TSnackbar createSnackbar();
    }
}
