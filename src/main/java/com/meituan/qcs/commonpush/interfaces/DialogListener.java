/*
 * Receives a dialog when it is shown and again when it is dismissed; MessageFilter.filter takes
 * one.
 */
package com.meituan.qcs.commonpush.interfaces;

import android.support.v7.app.AppCompatDialog;

public interface DialogListener {

    /**
     * Dialog 显示监听
     */
    void onDialogShow(AppCompatDialog dialog);

    /**
     * Dialog 消失监听
     */
    void onDialogDismiss(AppCompatDialog dialog);
}
