/*
 * Keeps one View per provider, built lazily by the subclass's createView and then cached for every
 * later getView call. A view is only created when getView is called with firstCreate true and a
 * non-null inflater; later calls return the cached view whatever their arguments. Subclasses
 * supply only createView; release does nothing, isEnabled reports false and getDelay reports zero
 * unless overridden.
 */
package com.sankuai.titans.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractViewProvider implements com.sankuai.titans.protocol.webcompat.elements.ViewProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until getView first creates a view; nothing in this class clears it afterwards.
     */
    private View view;

    public AbstractViewProvider() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch for this constructor, the patch runs instead and the
        // null assignment below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "62abd9b45b00da734a25e2dcc6affa9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "62abd9b45b00da734a25e2dcc6affa9e");
            return;
        }
        view = null;
    }

    @Override
    public final View getView(final boolean firstCreate, @Nullable LayoutInflater inflater) {
        Object[] objArr = {new Byte(firstCreate ? (byte) 1 : (byte) 0), inflater};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "333c2fd2bd69001a3bfa41f91334f35d", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "333c2fd2bd69001a3bfa41f91334f35d");
        }
        // With no cached view, creation needs both flags; for example getView(false, inflater)
        // before any creation returns null and builds nothing.
        if (view == null) {
            if (firstCreate && inflater != null) {
                view = createView(inflater);
            } else {
                return null;
            }
        }
        // Once cached, the same instance is returned even for getView(false, null).
        return view;
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isEnabled() {
        // Disabled by default; a subclass must override this to report itself enabled.
        return false;
    }

    @Override
    public long getDelay() {
        return 0L;
    }

    @Override
    public abstract View createView(@NonNull LayoutInflater inflater);
}
