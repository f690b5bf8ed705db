/*
 * Wraps a lazily built Dialog as a PushTask and decides how it competes with other push dialogs.
 * tryShow shows the dialog at once when the task has no version, and otherwise passes it to one
 * queue shared by every PushDialog; hide follows the same split. Each shown dialog gets a dismiss
 * listener that calls hide, so closing the visible dialog removes it from the queue and lets the
 * next one appear.
 */
package com.meituan.qcs.rider.module.push;

import android.app.Dialog;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushDialog extends PushTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so every PushDialog in the process is ranked against this same queue.
     */
    private static PushDialogQueue<PushDialog> dialogQueue = new PushDialogQueue<>();
    private DialogProvider dialogProvider;
    /**
     * The last dialog the provider built. It stays null until a show succeeds.
     */
    private Dialog dialog;

    public interface DialogProvider {
        Dialog createDialog();
    }

    public PushDialog(String priority, DialogProvider dialogProvider) {
        super(priority);
        if (PatchProxy.isSupport(new Object[]{priority, dialogProvider}, this, changeQuickRedirect, false, "2f0533b7da93b06e963e75abebb689d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{priority, dialogProvider}, this, changeQuickRedirect, false, "2f0533b7da93b06e963e75abebb689d6");
            return;
        }
        this.dialogProvider = dialogProvider;
    }

    public boolean tryShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "90c7fd64eeb52bf5eedf5289d4f02575", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "90c7fd64eeb52bf5eedf5289d4f02575")).booleanValue();
        }
        // A task without a version is shown directly, never enters the queue and always returns
        // true. With a version, the queue's answer is returned: true only if the task was shown
        // now.
        if (getVersion() == null) {
            show();
            return true;
        }
        return dialogQueue.enqueue(this);
    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "63edef1024eb7727a7e4648fbb0484d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "63edef1024eb7727a7e4648fbb0484d6");
        } else if (getVersion() == null) {
            dismiss();
        } else {
            dialogQueue.remove(this);
        }
    }

    @Override // com.meituan.qcs.rider.module.push.PushTask
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c619b7b6ba25bbb2c65019d864e85c97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c619b7b6ba25bbb2c65019d864e85c97");
        } else if (this.dialog == null || !this.dialog.isShowing()) {
            if (this.dialogProvider != null) {
                this.dialog = this.dialogProvider.createDialog();
                if (this.dialog != null) {
                    // Sends every dismissal, by the user or by the queue, through hide, which
                    // keeps the queue in step with the screen.
                    this.dialog.setOnDismissListener(dialogInterface -> handleDismiss(dialogInterface));
                    this.dialog.show();
                }
            }
        }
    }

    private void handleDismiss(DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "ad1cde85fd37a371a1c4ddf3b70e180b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "ad1cde85fd37a371a1c4ddf3b70e180b");
            return;
        }
        hide();
    }

    @Override // com.meituan.qcs.rider.module.push.PushTask
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d25058868d2e677e97bf56a867c0853c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d25058868d2e677e97bf56a867c0853c");
        } else if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
