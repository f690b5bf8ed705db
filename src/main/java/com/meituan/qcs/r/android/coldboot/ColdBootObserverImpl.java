/*
 * Destroys the XVoiceManager instance the first time cold boot is reported to end, and does
 * nothing on later reports.
 */
package com.meituan.qcs.r.android.coldboot;

import com.meituan.qcs.r.module.flutter.api.IColdBootObserver;
import com.meituan.qcs.rider.module.xvoice.XVoiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ColdBootObserverImpl implements IColdBootObserver {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Static, so all instances of this class share it; it is set only after destroy returns, so if
     * destroy throws, the next coldBootEnd call tries again.
     */
    private static boolean coldBooted;

    @Override // com.meituan.qcs.r.module.flutter.api.IColdBootObserver
    public void coldBootEnd() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5bcfb0f814fd41e9072102145d0c427d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5bcfb0f814fd41e9072102145d0c427d");
        } else if (!coldBooted) {
            XVoiceManager.getInstance().destroy();
            coldBooted = true;
        }
    }
}
