/*
 * Wraps a WebViewLoader.LoadCallback as a CallbackTask.Callback2 so the callback's onLoaded step
 * can be scheduled. create builds the task and execute forwards to the callback, each behind a
 * Robust PatchProxy check.
 */
package com.sankuai.ehcore.module.loader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.ehcore.util.thread.CallbackTask;

public final class LoadCallbackTask implements CallbackTask.Callback2 {

    public static ChangeQuickRedirect patchRedirect;
    private final WebViewLoader.LoadCallback callback;

    public LoadCallbackTask(WebViewLoader.LoadCallback loadCallback) {
        this.callback = loadCallback;
    }

    public static CallbackTask.Callback2 create(WebViewLoader.LoadCallback loadCallback) {
        Object[] args = {loadCallback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // A patched factory may return any Callback2, so callers should rely only on that
        // interface, not on getting a LoadCallbackTask.
        return PatchProxy.isSupport(args, null, changeQuickRedirect, true, "518dcb3a10b7cae52799bcb14916d63b", 4611686018427387904L) ? (CallbackTask.Callback2) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "518dcb3a10b7cae52799bcb14916d63b") : new LoadCallbackTask(loadCallback);
    }

    @Override // com.sankuai.ehcore.util.thread.CallbackTask.Callback2
    public void execute() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1ca9c4f9b9ca934d32c51f19a2883a05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1ca9c4f9b9ca934d32c51f19a2883a05");
        } else {
            // Passes the stored callback, unchanged since construction, to the static onLoaded; a
            // null callback is forwarded as is.
            WebViewLoader.LoadCallback.onLoaded(this.callback);
        }
    }
}
