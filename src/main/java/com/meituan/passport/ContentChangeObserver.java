/*
 * Turns content-change callbacks into handler messages. The Handler passed in is given to
 * ContentObserver, so callbacks are dispatched on its thread, and it is also kept to receive an
 * empty Message on each change.
 */
package com.meituan.passport;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ContentChangeObserver extends ContentObserver {
    /**
     * When this redirect is set and PatchProxy reports support for a method, that method hands its
     * arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect quickRedirect;
    private Handler handler;

    public ContentChangeObserver(Handler handler) {
        super(handler);
        Object[] objArr = {handler};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c9e635af61a3723b713fed583e8346d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c9e635af61a3723b713fed583e8346d1");
        } else {
            this.handler = handler;
        }
    }

    @Override
    public void onChange(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5e7ec810a72f8a468cdd80c8f3a5f7ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5e7ec810a72f8a468cdd80c8f3a5f7ff");
            return;
        }
        // The Message carries no what, arg or object, so the receiver learns only that some change
        // happened, not which URI or whether it was self-caused.
        this.handler.sendMessage(new Message());
    }
}
