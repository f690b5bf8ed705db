/*
 * Writes System.currentTimeMillis() to an MRNFmpDebugView through setRealTime each time b runs,
 * provided FmpMonitor.debugEnabled is set and both the view and the a instance are non-null. The
 * constructor passes itself to a.a once. b passes itself again only while the view's refreshing
 * field is true, so clearing that field stops the cycle after the current call.
 */
package com.meituan.android.mrn.debug;

import com.facebook.react.modules.core.a;
import com.meituan.android.mrn.monitor.FmpMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNFmpFrameCallback extends a.a_2 {
    private MRNFmpDebugView debugView;
    public static ChangeQuickRedirect changeQuickRedirect;
    private a choreographer;


    public MRNFmpFrameCallback(MRNFmpDebugView mRNFmpDebugView, a choreographer) {
        if (PatchProxy.isSupport(new Object[]{mRNFmpDebugView, choreographer}, this, changeQuickRedirect, false, "89c7363bb58aeb031b3e6bfd3754591f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mRNFmpDebugView, choreographer}, this, changeQuickRedirect, false, "89c7363bb58aeb031b3e6bfd3754591f");
            return;
        }
        this.debugView = mRNFmpDebugView;
        this.choreographer = choreographer;
        if (choreographer != null) {
            choreographer.a(this);
        }
    }

    @Override
    public void b(long j) {
        if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, changeQuickRedirect, false, "6b8fbdaad8714cbe9fe291b182fe4a10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, changeQuickRedirect, false, "6b8fbdaad8714cbe9fe291b182fe4a10");
        } else if (FmpMonitor.debugEnabled && this.debugView != null && this.choreographer != null) {
            // The j argument is unused; the value written is the wall-clock time.
            this.debugView.setRealTime(System.currentTimeMillis());
            // keep posting frame callbacks while the debug view is refreshing
            if (this.debugView.refreshing) {
                this.choreographer.a(this);
            }
        }
    }
}
