/*
 * Lets at most one of its dialogs show, ranked by getLayoutId: a new dialog replaces the showing
 * one only if its value is strictly higher, otherwise it is dropped. For example, a showing type 9
 * blocks a new 7 or 9.
 */
package com.meituan.qcs.r.module.meishi.view.dialog;

import android.support.annotation.NonNull;

public class DialogManager {

    private BaseDialog dialog;

    public void show(@NonNull BaseDialog dialog) {
        if (this.dialog != null && this.dialog.isShowing()) {
            if (this.dialog.getLayoutId() >= dialog.getLayoutId()) {
                return;
            }
            this.dialog.dismiss();
        }
        this.dialog = dialog;
        this.dialog.show();
    }

    public void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

}
