package com.meituan.qcs.commonpush.ui;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * Builder of the push's common alert dialogs, in the app's alert dialog theme.
 */
public class CommonDialogBuilder extends AlertDialog.Builder {
    public CommonDialogBuilder(Context context) {
        super(context);
    }
}
