/*
 * Supplies a debug entry for the chat panel's plugin set, with its own icon and label. As the
 * panel's plugin callback, it shows the open session's info and parameters through DebugProxy.
 */
package com.sankuai.xm.devtools;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.devtools.debug.DebugProxy;
import com.sankuai.xm.imui.ImuiCore;
import com.sankuai.xm.imui.common.panel.plugin.PanelPlugin;
import com.sankuai.xm.imui.common.util.CallbackUtils;

public class DebugSessionPlugin extends PanelPlugin implements CallbackUtils.PluginCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The patch check follows super(context) because Java requires the super call first; when a
     * patch takes the call, only accessDispatch runs beyond the superclass setup.
     */
    public DebugSessionPlugin(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "11a86294e0ee5a6b5dc631da2c973832", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "11a86294e0ee5a6b5dc631da2c973832");
        }
    }

    /**
     * Same patch handling as the one-argument constructor, with the attribute set also passed to
     * the superclass.
     */
    public DebugSessionPlugin(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7cc6784dd7c922fb9e13b82a9bbaf1ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7cc6784dd7c922fb9e13b82a9bbaf1ba");
        }
    }

    @Override // com.sankuai.xm.imui.common.util.CallbackUtils.PluginCallback
    public void logSessionInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3eccf3fee6e8b13dc300fffc03ba11d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3eccf3fee6e8b13dc300fffc03ba11d9");
            return;
        }
        // Both parts are read from ImuiCore at call time, so the text describes whichever session
        // is current when the callback fires; the parameters object is rendered by its own
        // toString.
        String str = ImuiCore.getInstance().getSessionContext().getSessionInfo() + ", 会话参数 = "
                + ImuiCore.getInstance().getSessionParams().toString();
        DebugProxy.showDebugInfo("当前会话信息：" + str);
    }

    @Override // com.sankuai.xm.imui.common.panel.plugin.PanelPlugin
    public int getPluginIcon() {
        return R.drawable.xm_sdk_plugin_debug_selector;
    }

    @Override // com.sankuai.xm.imui.common.panel.plugin.PanelPlugin
    @NonNull
    public CharSequence getPluginName() {
        // Fixed label, never null, as the annotation promises.
        return "Debug 控件";
    }
}
