/*
 * Wraps one ActivityUtils.setText call in a Runnable so it can be handed to anything that runs
 * Runnables. The group, view and text are captured at creation and passed unchanged when run
 * executes, so nothing is applied to the view until then.
 */
package com.meituan.android.yoda.util;

import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TextSetTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    private final ViewGroup group;
    private final TextView textView;
    private final String text;

    public TextSetTask(ViewGroup group, TextView textView, String text) {
        this.group = group;
        this.textView = textView;
        this.text = text;
    }

    /**
     * Factory that returns the task typed as a plain Runnable. Without a patch replacement, it
     * does the same as calling the constructor.
     */
    public static Runnable create(ViewGroup group, TextView textView, String text) {
        Object[] objArr = new Object[]{group, textView, text};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ddec57ddd3442ae38c3a6f423f11e636", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ddec57ddd3442ae38c3a6f423f11e636");
        }
        return new TextSetTask(group, textView, text);
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "df1bcd87914a67e2c46bde4a5dd05fe3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "df1bcd87914a67e2c46bde4a5dd05fe3");
        } else {
            // Executes on whichever thread runs the task, so any thread rules of setText apply to
            // that caller.
            ActivityUtils.setText(this.group, this.textView, this.text);
        }
    }
}
