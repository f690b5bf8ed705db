/*
 * A camera view that gives its parent EdfuCameraView a surface-backed previewer, created on the
 * first request and reused after that. The one- and two-argument constructors chain down to the
 * three-argument one, which hands everything to the parent. Each constructor and getPreviewer
 * first asks PatchProxy whether a redirect is registered for that call. In getPreviewer, a
 * redirect's result replaces the method's own work.
 */
package com.meituan.android.edfu.cardscanner.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;
import com.meituan.android.edfu.edfupreviewer.api.Previewer;
import com.meituan.android.edfu.edfupreviewer.surface.SurfacePreviewer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PandaCameraView extends EdfuCameraView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached previewer. It is null until the first getPreviewer call, and every later call returns
     * that same instance.
     */
    private Previewer previewer;

    public PandaCameraView(Context context) {
        this(context, null);
        // The chained constructor has already run at this point, so a redirect here runs in
        // addition to normal construction, not instead of it.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2e1fc2a76fb33ea4f0d18100233ff649", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2e1fc2a76fb33ea4f0d18100233ff649");
        }
    }

    public PandaCameraView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "a47cbe2c00503a5a82f3b8114fa9c6bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "a47cbe2c00503a5a82f3b8114fa9c6bc");
        }
    }

    public PandaCameraView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "3b14800e1057b085e5ace83f0a2bfeed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "3b14800e1057b085e5ace83f0a2bfeed");
        }
    }

    /**
     * Only the context passed on the first call is used to build the SurfacePreviewer. Contexts
     * passed later are ignored because the cached instance is returned.
     */
    @Override
    public Previewer getPreviewer(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "fd0de2edb52cd4bdecdd7ec468ae0b01", 4611686018427387904L)) {
            return (Previewer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "fd0de2edb52cd4bdecdd7ec468ae0b01");
        }
        if (this.previewer == null) {
            this.previewer = new SurfacePreviewer(context);
        }
        return this.previewer;
    }
}
