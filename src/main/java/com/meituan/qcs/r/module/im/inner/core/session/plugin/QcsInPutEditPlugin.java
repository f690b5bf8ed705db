/*
 * An input-editor plugin that keeps the parent's editor view but restyles it. a() takes the
 * EditText built by InputEditorPlugin, removes its background, caps it at five lines and sets the
 * primary text colour before returning it. The constructors only call super and run the usual
 * redirect check.
 */
package com.meituan.qcs.r.module.im.inner.core.session.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meituan.qcs.rider.module.im.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.common.panel.plugin.InputEditorPlugin;

public class QcsInPutEditPlugin extends InputEditorPlugin {
    public static ChangeQuickRedirect patchRedirect;

    public QcsInPutEditPlugin(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "9c3b04eb238e1afddc27a2f47e695f7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "9c3b04eb238e1afddc27a2f47e695f7f");
            return;
        }
    }

    public QcsInPutEditPlugin(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, patchRedirect, false, "132946f6e850c440abebf6a478ea1365", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, patchRedirect, false, "132946f6e850c440abebf6a478ea1365");
            return;
        }
    }

    /**
     * 重写edit
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{inflater, container}, this, patchRedirect, false, "2ef42bac0162db7c0e83a38224a28446", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container}, this, patchRedirect, false, "2ef42bac0162db7c0e83a38224a28446");
        }
        // The cast assumes the parent's a() returns an EditText; any other view type throws
        // ClassCastException here.
        EditText editText =  (EditText) super.a(inflater, container);
        editText.setBackground(null);
        // The field grows with its text up to five lines; longer input scrolls inside it instead
        // of growing further.
        editText.setMaxLines(5);
        // The colour is resolved from the current context's resources each time the view is built.
        editText.setTextColor(getContext().getResources().getColor(R.color.textColorPrimary));
        return editText;
    }
}
