/*
 * Exposes the quick-reply panel through ChatPanel by forwarding each call to the
 * QuickReplyMsgManager singleton. This class keeps no state of its own, so any number of instances
 * drive the same panel. attach must come first: it hands the manager the FragmentManager, the
 * container view id and the optional callbacks. setVisible resets the manager with the new flag
 * and then tells IMServiceProxy of the change. dismiss advances the manager with showNext, and
 * reset stops its sound player. As in the other services, a PatchProxy redirect, when present,
 * replaces each method body.
 */
package com.meituan.qcs.r.module.im.imservicepl;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.meituan.qcs.r.module.im.api.ChatPanel;
import com.meituan.qcs.r.module.im.inner.quickreply.QuickReplyMsgManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickReplyServiceImpl implements ChatPanel {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void attach(@NonNull FragmentManager fragmentManager,
                       @IdRes int containerFragmentViewId,
                       @Nullable PanelCallback panelCallback, @Nullable StateCallback stateCallback) {
        Object[] objArr = {fragmentManager, new Integer(containerFragmentViewId), panelCallback, stateCallback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4479e32e39269e186ec3866e18fbd9bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4479e32e39269e186ec3866e18fbd9bb");
        } else {
            QuickReplyMsgManager.getInstance().init(fragmentManager, containerFragmentViewId, panelCallback, stateCallback);
        }
    }

    @Override
    public void setVisible(boolean isShowing) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it can travel in the
        // Object array passed to PatchProxy.
        Object[] objArr = {new Byte(isShowing ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e132a08b78bc2fe5f01c73178c3d632e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e132a08b78bc2fe5f01c73178c3d632e");
        } else {
            // The manager is reset first, and IMServiceProxy is notified afterwards with the same
            // flag.
            QuickReplyMsgManager.getInstance().reset(isShowing);
            com.meituan.qcs.r.module.im.imservicepl.proxy.IMServiceProxy.getInstance().onPanelVisibilityChanged(isShowing);
        }
    }

    @Override
    public void dismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "66dd87af2ac49a59104a149551a83882", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "66dd87af2ac49a59104a149551a83882");
        } else {
            // The name says dismiss, but the call asks the manager for showNext rather than
            // closing anything here.
            QuickReplyMsgManager.getInstance().showNext();
        }
    }

    @Override
    public void reset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1c44e6331939c73a7adffc8d44d47959", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1c44e6331939c73a7adffc8d44d47959");
        } else {
            QuickReplyMsgManager.getInstance().dismissSoundPlayer();
        }
    }
}
