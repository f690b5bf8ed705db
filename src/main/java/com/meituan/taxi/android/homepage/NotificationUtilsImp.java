/*
 * Meets the notification utilities contract with two methods that only log and change no
 * notification setting. The static block and each method start with a PatchProxy.isSupport check.
 * When it returns true, the call goes to PatchProxy.accessDispatch and the body is skipped, and on
 * the static path LOG_TAG is left null.
 */
package com.meituan.taxi.android.homepage;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.homepage.interfaces.INotificationUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.utils.LogTagUtils;

public class NotificationUtilsImp implements INotificationUtils {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Tag for both log calls, assigned once in the static block, from LogTagUtils on the normal
     * path.
     */
    private static final String LOG_TAG;

    static {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "7074722cdeeec7658f5ae56cd97ae50b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "7074722cdeeec7658f5ae56cd97ae50b", new Class[0], Void.TYPE);
            LOG_TAG = null;
        } else {
            LOG_TAG = LogTagUtils.getTag(NotificationUtilsImp.class);
        }
    }

    public NotificationUtilsImp() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "334ad30ca120b5424fedfccd640dc646", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "334ad30ca120b5424fedfccd640dc646", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final void setNotificationEnabled(boolean paramBoolean) {
        // The boolean travels to the patch as Byte.valueOf of 1 or 0, matched against Boolean.TYPE
        // in the type array.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(paramBoolean ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "cc79d3641d023db1ba26d1cffcda1f82", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(paramBoolean ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "cc79d3641d023db1ba26d1cffcda1f82", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // True and false lead to the same result: one identical log line and no state change.
        Logger.log(LOG_TAG, "Taxi not support cancel grab order notification now.");
    }

    @Override
    public final void openNotificationSettings() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d6514d64773c48cd93ba48ccc6460f3e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d6514d64773c48cd93ba48ccc6460f3e", new Class[0], Void.TYPE);
            return;
        }
        // No settings screen is opened; the request is only logged.
        Logger.log(LOG_TAG, "Taxi not support cancel notification cancel order now.");
    }
}
