package com.meituan.taxi.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * A tip shown for a while: its dismissTask, posted on its handler, closes it; whoever closes it
 * sooner removes the pending task first.
 */
public class TipDialog extends Dialog {
    public static ChangeQuickRedirect patchRedirect;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable dismissTask = this::dismiss;

    public TipDialog(Context context) {
        super(context);
    }
}
