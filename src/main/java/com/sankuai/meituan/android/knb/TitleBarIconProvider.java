/*
 * Looks up title-bar icon drawables by name for a JS host. It first asks an optional static
 * provider set through setGlobalIconProvider, then falls back to the icon resource ids of a
 * UiJsHost. That provider is static, so setting it changes lookups for every instance. It affects
 * only getIcon calls made after it is set.
 */
package com.sankuai.meituan.android.knb;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.UiJsHost;
import com.dianping.titans.ui.TitleBarIcons;
import com.dianping.titans.widget.TitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TitleBarIconProvider implements TitleBar.IconProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is shared by all instances, and null means there is no global override.
     */
    private static TitleBar.IconProvider globalIconProvider;
    private JsHost host;

    public TitleBarIconProvider(JsHost host) {
        Object[] args = {host};
        ChangeQuickRedirect changeQuickRedirect = TitleBarIconProvider.changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect, accessDispatch runs instead, and host is
        // left unset.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c1498742cda16d999feb85e7588091ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c1498742cda16d999feb85e7588091ba");
            return;
        }
        this.host = host;
    }

    public static void setGlobalIconProvider(TitleBar.IconProvider provider) {
        globalIconProvider = provider;
    }

    @Override
    public final Drawable getIcon(String name) {
        Object[] args = {name};
        ChangeQuickRedirect changeQuickRedirect = TitleBarIconProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "78d74727b931cdf7552a88a6883087f8", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "78d74727b931cdf7552a88a6883087f8");
        }
        // A globally registered provider takes precedence over the host's icons
        TitleBar.IconProvider provider = globalIconProvider;
        // A null drawable from the global provider is not final, because lookup then falls through
        // to the host's icons.
        if (provider != null) {
            Drawable drawable = provider.getIcon(name);
            if (drawable != null) {
                return drawable;
            }
        }
        JsHost currentHost = this.host;
        // Without a host, or with a host that is not a UiJsHost, no icon can be resolved.
        if (currentHost == null) {
            return null;
        }
        Context context = currentHost.getContext();
        JsHost uiHost = this.host;
        if (!(uiHost instanceof UiJsHost)) {
            return null;
        }
        TitleBarIcons icons = ((UiJsHost) uiHost).getTitleBarIcons();
        // Both the context and the icon set are needed to turn a resource id into a drawable.
        if (context == null || icons == null) {
            return null;
        }
        // Only these four exact, case-sensitive names map to an id. For example, "H5_Back" gives
        // the back icon, but "h5_back" returns null.
        if ("H5_Share".equals(name)) {
            return context.getResources().getDrawable(icons.getShareIconId());
        }
        if ("H5_Back".equals(name)) {
            return context.getResources().getDrawable(icons.getBackIconId());
        }
        if ("H5_Search".equals(name)) {
            return context.getResources().getDrawable(icons.getSearchIconId());
        }
        if ("H5_Custom_Back".equals(name)) {
            return context.getResources().getDrawable(icons.getCustomBackIconId());
        }
        // Unknown names get null, not a default icon.
        return null;
    }
}
