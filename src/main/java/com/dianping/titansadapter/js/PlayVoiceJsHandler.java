/*
 * Handles a page's voice playback call through the delegate held by JsDelegates. exec reads the
 * delegate and args() only when a delegate is registered. isApiSupported and jsHandlerType report
 * 1 and true in that case, and fall back to false and the base class type otherwise. Every method
 * starts with a PatchProxy.isSupport check; when that passes, accessDispatch produces the result
 * and the body is skipped.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titans.js.JsDelegates;
import com.dianping.titansmodel.j;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlayVoiceJsHandler extends DelegatedJsHandler<Object, j> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PlayVoiceJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "99f4ce9e5ebfa3094cbfa6fe5aa88f60", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "99f4ce9e5ebfa3094cbfa6fe5aa88f60", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "348e3fc2d7bace8b9b7f59d2fc251e38", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "348e3fc2d7bace8b9b7f59d2fc251e38", new Class[0], Void.TYPE);
        } else if (JsDelegates.getDelegate() != null) {
            JsDelegates.getDelegate();
            // This step is reached only when getDelegate() returned non-null; with no delegate,
            // exec returns without touching the arguments.
            args();
        }
    }

    @Override
    public boolean isApiSupported() {
        // Without a redirect, support equals the presence of a delegate, checked at call time.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21197f8e706093d00cd06aec00e1a19c", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21197f8e706093d00cd06aec00e1a19c", new Class[0], Boolean.TYPE)).booleanValue() : JsDelegates.getDelegate() != null;
    }

    @Override
    public int jsHandlerType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "41d845387391593928beb6519072673b", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "41d845387391593928beb6519072673b", new Class[0], Integer.TYPE)).intValue();
        } else if (JsDelegates.getDelegate() != null) {
            JsDelegates.getDelegate();
            return 1;
        } else {
            // With no delegate, the type comes from DelegatedJsHandler's own jsHandlerType.
            return super.jsHandlerType();
        }
    }
}
