/*
 * Base class for send-panel plugin fragments; each subclass supplies launchPlugin to start its
 * plugin. The constructor only runs the PatchProxy redirect check.
 */
package com.sankuai.xm.ui.sendpanel.plugins;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.activity.BaseFragment;

public abstract class AbstractPluginFragment extends BaseFragment {
    public static ChangeQuickRedirect redirectPatch;

    public AbstractPluginFragment() {
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "751b546cc9a1f8be04ab9c120487b7ea", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "751b546cc9a1f8be04ab9c120487b7ea", new Class[0], Void.TYPE);
        }
    }

    /**
     * Called to start the plugin; each subclass decides how, for example by opening an activity
     * for a result.
     */
    public abstract void launchPlugin();
}
