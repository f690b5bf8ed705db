/*
 * A stateless IFakePushFacade that forwards each call to the FakePushManager singleton. Every
 * instance of this class therefore shares the singleton's single listener list and its send path.
 * A listener added here is notified by pushes sent through either class, and removing it here
 * removes it from the singleton.
 */
package com.meituan.qcs.r.android.dev;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.dev.api.FakePushListener;
import com.meituan.qcs.r.module.dev.api.IFakePushFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushFakeFacadeImpl implements IFakePushFacade {
    public static ChangeQuickRedirect patchRedirect;

    @Override // com.meituan.qcs.r.module.dev.api.IFakePushFacade
    public void sendFakePush(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "57cf8ab74e9e8efc6c70b21fa3d8348b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "57cf8ab74e9e8efc6c70b21fa3d8348b");
            return;
        }
        // Sending goes through FakePushManager.sendFakePush rather than dispatchFakePush, so
        // PushClientDelegate receives the payload before the listeners do.
        FakePushManager.getInstance().sendFakePush(str);
    }

    @Override // com.meituan.qcs.r.module.dev.api.IFakePushFacade
    public void addListener(@NonNull FakePushListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1f68c7b2188b9d42a8e03de14a8d4faa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1f68c7b2188b9d42a8e03de14a8d4faa");
        } else {
            FakePushManager.getInstance().addListener(listener);
        }
    }

    @Override // com.meituan.qcs.r.module.dev.api.IFakePushFacade
    public void removeListener(@NonNull FakePushListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d6d736c41e6de46d0c1e8de074dffedc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d6d736c41e6de46d0c1e8de074dffedc");
        } else {
            FakePushManager.getInstance().removeListener(listener);
        }
    }
}
