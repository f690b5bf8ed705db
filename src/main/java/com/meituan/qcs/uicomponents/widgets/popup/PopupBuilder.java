/*
 * Collects a content view plus an optional header and footer, and build() assembles a
 * BottomPopupWindow from them. Header and footer are passed first and setContentView runs last,
 * because the window reads them while building its container. The window's context comes from the
 * content view, so for the popup to show, that view must carry an Activity context.
 */
package com.meituan.qcs.uicomponents.widgets.popup;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PopupBuilder {
    public static ChangeQuickRedirect patchRedirect;
    private View contentView;
    private Context context;
    private View footer;
    private PopupHeaderView header;

    public PopupBuilder(@NonNull View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, patchRedirect, false, "b794ebab84a18cea27c460113b2715e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, patchRedirect, false, "b794ebab84a18cea27c460113b2715e6");
        } else {
            this.contentView = contentView;
            // The popup is created with the content view's context, so its dimming and anchoring
            // follow whatever Activity that view belongs to.
            context = contentView.getContext();
        }
    }

    public PopupBuilder(@NonNull Context context, @LayoutRes int layoutId) {
        if (PatchProxy.isSupport(new Object[]{context, Integer.valueOf(layoutId)}, this, patchRedirect, false, "b1eaf5fb0a0e09f242b8015d9c7919a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, Integer.valueOf(layoutId)}, this, patchRedirect, false, "b1eaf5fb0a0e09f242b8015d9c7919a9");
        } else {
            // Inflating with a null root means layout params from the layout's root element are
            // not applied. The window sets padding on the view later.
            this.contentView = LayoutInflater.from(context).inflate(layoutId, null);
            this.context = contentView.getContext();
        }
    }

    public PopupBuilder setHeader(@NonNull PopupHeaderView header) {
        this.header = header;
        return this;
    }

    public PopupBuilder setFooter(@NonNull View footer) {
        this.footer = footer;
        return this;
    }

    /**
     * Each call creates a new window around the same stored content, header and footer views.
     */
    public BottomPopupWindow build() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "01aee2a626b7ea6e83d95f947a8263dc", 4611686018427387904L)) {
            return (BottomPopupWindow) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "01aee2a626b7ea6e83d95f947a8263dc");
        }
        BottomPopupWindow popup = new BottomPopupWindow(context);
        if (header != null) {
            popup.setHeader(header);
        }
        if (footer != null) {
            popup.setFooter(footer);
        }
        // This must come after setHeader and setFooter, since the window builds its container from
        // them here.
        popup.setContentView(contentView);
        return popup;
    }
}
