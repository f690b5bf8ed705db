/*
 * Keeps one pending OpenCallback per request code and hands it a page's result. registerListener
 * stores the callback, replacing any earlier one under the same code; dispatchResult removes it
 * before invoking it, so each callback fires at most once and results for unknown codes are
 * dropped.
 */
package com.sankuai.mtflutter.mt_flutter_route.container;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ResultListenerRegistry {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Keyed by request code; an entry lives from registration until its first matching dispatch.
     */
    private Map<Integer, ContainerManager.OpenCallback> listeners;

    public ResultListenerRegistry() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "9083e9cf1400ebd284779768f534ce0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "9083e9cf1400ebd284779768f534ce0a");
            return;
        }
        listeners = new HashMap<>();
    }

    public void registerListener(int requestCode, ContainerManager.OpenCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), callback}, this, quickRedirect, false, "d24dfb0e2b0fe8cd3173ab858cc9a23c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), callback}, this, quickRedirect, false, "d24dfb0e2b0fe8cd3173ab858cc9a23c");
            return;
        }
        // A second registration with the same code silently replaces the first, which will then
        // never be called.
        listeners.put(requestCode, callback);
    }

    public void dispatchResult(int requestCode, int resultCode, @Nullable Object data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, quickRedirect, false, "148e5493c3f87bc8688797af39e21f90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, quickRedirect, false, "148e5493c3f87bc8688797af39e21f90");
            return;
        }
        // Removing rather than reading makes the callback one-shot: a repeated dispatch with the
        // same code finds nothing.
        ContainerManager.OpenCallback callback = listeners.remove(requestCode);
        if (callback != null) {
            // The callback gets only the result code and data; the request code is not passed on.
            callback.onResult(resultCode, data);
        }
    }

}
