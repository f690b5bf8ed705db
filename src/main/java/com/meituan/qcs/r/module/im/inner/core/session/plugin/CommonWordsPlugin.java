/*
 * A chat-panel plugin whose content view is a CommonWordsView and whose label comes from the
 * common_words string resource. Each of the three constructors calls initPlugin, which turns on
 * click-closing. a(LayoutInflater, ViewGroup) inflates the tab icon from a layout, and
 * b(LayoutInflater, ViewGroup) builds the content view. The no-argument a() and b() forward to
 * a(int) with 1 and 0. Every method that has a redirect check first asks PatchProxy.isSupport;
 * when it reports a redirect, accessDispatch runs in place of the local body.
 */
package com.meituan.qcs.r.module.im.inner.core.session.plugin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.qcs.rider.module.im.R;
import com.meituan.qcs.r.module.im.inner.commonwords.CommonWordsView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.common.panel.plugin.d;

public class CommonWordsPlugin extends d {
    /**
     * Static redirect table handed to PatchProxy by every guarded method of this class.
     */
    public static ChangeQuickRedirect patchRedirect;

    public CommonWordsPlugin(Context context) {
        super(context);
        // On the redirect path the dispatched call replaces the else branch, so initPlugin does
        // not run from this constructor.
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "807f185632e6b822fc5528793e256f4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "807f185632e6b822fc5528793e256f4c");
        } else {
            initPlugin();
        }
    }

    public CommonWordsPlugin(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, patchRedirect, false, "53393911420591132fff1241a3ba6d9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, patchRedirect, false, "53393911420591132fff1241a3ba6d9b");
        } else {
            initPlugin();
        }
    }

    public CommonWordsPlugin(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, patchRedirect, false, "cd78bf91408960135f534d6efd4d7db9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, patchRedirect, false, "cd78bf91408960135f534d6efd4d7db9");
        } else {
            initPlugin();
        }
    }

    /**
     * The constructors share this one step, so each constructor path that is not redirected sets
     * the same click-closing flag.
     */
    private void initPlugin() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "affbe8e912b48eb5a3e9ae5c9b09c7ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "affbe8e912b48eb5a3e9ae5c9b09c7ab");
        } else  {
            setPluginClickClosable(true);
        }
    }

    @Override
    public void a() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "efd877a2760acd5a50d42f8bf06b2470", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "efd877a2760acd5a50d42f8bf06b2470");
        } else  {
            a(1);
        }
    }

    @Override
    public void b() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "001677f024c9723013c7ce7d34ab7e76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "001677f024c9723013c7ce7d34ab7e76");
            // Returning here skips both super.b() and a(0) when a redirect is reported.
            return;
        }
        // The parent's b() runs before a(0), so anything the parent does on this call comes first.
        super.b();
        a(0);
    }

    @Override
    public int getPluginIcon() {
        // Unlike the other members, this getter has no redirect check; it always returns this one
        // drawable id.
        return R.drawable.im_tab_selector_right;
    }

    @NonNull
    @Override
    public CharSequence getPluginName() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "43ae91d006015330f213526c9eba7b75", 4611686018427387904L)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "43ae91d006015330f213526c9eba7b75");
        }
        // The label is looked up through the current context's resources on every call, so it
        // follows the active locale.
        return getContext().getResources().getString(R.string.common_words);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{inflater, container}, this, patchRedirect, false, "fd5c4bb5c1af15c9c0aa3d9cb6e967b0", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container}, this, patchRedirect, false, "fd5c4bb5c1af15c9c0aa3d9cb6e967b0");
        }
        // attachToRoot is false: container only supplies layout parameters, and the caller decides
        // where the returned icon view is added.
        return inflater.inflate(R.layout.commonword_send_panel_plugin_icon, container, false);
    }

    @Override
    public View b(LayoutInflater inflater, ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{inflater, container}, this, patchRedirect, false, "6b8a0e80b5a33e5e5104186c530c4738", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container}, this, patchRedirect, false, "6b8a0e80b5a33e5e5104186c530c4738");
        }

        // A new CommonWordsView is built on each call, with no caching; inflater and container are
        // not used.
        return new CommonWordsView(r);
    }
}
