/*
 * Meets the detection polling service contract with methods that change no state: each of the four
 * listener and polling calls only writes a log line under LOG_TAG. As in the other homepage
 * implementations, the static block and each method first call PatchProxy.isSupport. If that
 * returns true, they hand the call to PatchProxy.accessDispatch and return before logging. No
 * listener is stored, so removing one that was never added behaves exactly like removing one that
 * was.
 */
package com.meituan.taxi.android.homepage;

import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.detection.api.DetectionPollingService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.utils.LogTagUtils;

public class DetectionImp implements DetectionPollingService {
    /**
     * Patch hook passed to every PatchProxy check here, including the static block's check, which
     * has a null receiver.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String LOG_TAG;

    static {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "51e22e24ad7f9d733cdfab0478169109", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "51e22e24ad7f9d733cdfab0478169109", new Class[0], Void.TYPE);
            // On the redirected path the tag stays null, so every later log call in this class
            // passes a null tag.
            LOG_TAG = null;
        } else {
            LOG_TAG = LogTagUtils.getTag(DetectionImp.class);
        }
    }

    public DetectionImp() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c9157d347f0ed7456c72775f59c9b8e1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c9157d347f0ed7456c72775f59c9b8e1", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final void addPollingListener(@NonNull DetectionPollingService.PollingListener paramPollingListener) {
        if (PatchProxy.isSupport(new Object[]{paramPollingListener}, this, patchRedirect, false, "a41726eb0c17483a3bb4c7abb406f494", 4611686018427387904L, new Class[]{DetectionPollingService.PollingListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramPollingListener}, this, patchRedirect, false, "a41726eb0c17483a3bb4c7abb406f494", new Class[]{DetectionPollingService.PollingListener.class}, Void.TYPE);
            return;
        }
        // The listener is not kept, so it never receives polling callbacks from this object.
        Logger.log(LOG_TAG, "Taxi not support detectionPollingService for now.");
    }

    @Override
    public final void removePollingListener(@NonNull DetectionPollingService.PollingListener paramPollingListener) {
        if (PatchProxy.isSupport(new Object[]{paramPollingListener}, this, patchRedirect, false, "3eb7258adb2a472d97f57d18ff66cf9c", 4611686018427387904L, new Class[]{DetectionPollingService.PollingListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramPollingListener}, this, patchRedirect, false, "3eb7258adb2a472d97f57d18ff66cf9c", new Class[]{DetectionPollingService.PollingListener.class}, Void.TYPE);
            return;
        }
        Logger.log(LOG_TAG, "Taxi not support detectionPollingService for now.");
    }

    @Override
    public final void setPollingInterval(int paramInt) {
        // The int is boxed as an Integer for the dispatch, while the type array records
        // Integer.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Integer(paramInt)}, this, patchRedirect, false, "8ec9ed2c7055921777a4406a160fa03d", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(paramInt)}, this, patchRedirect, false, "8ec9ed2c7055921777a4406a160fa03d", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The interval is neither stored nor range-checked: zero, negative and large values all
        // log the same message.
        Logger.log(LOG_TAG, "Taxi not support detectionPollingService for now.");
    }

    @Override
    public final void stopPolling() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0bc1dfc02c9c392ec3c314f26df177b0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0bc1dfc02c9c392ec3c314f26df177b0", new Class[0], Void.TYPE);
            return;
        }
        // Nothing is scheduled here, so there is nothing to stop; the call only logs.
        Logger.log(LOG_TAG, "Taxi not support detectionPollingService for now.");
    }
}
