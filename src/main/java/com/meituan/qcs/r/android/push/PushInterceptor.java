/*
 * Provides the message check that PushInitializer installs on the push facade. isValid returns
 * true only when a message's extra carries a non-empty driver id that differs from the logged-in
 * user's id, and it reports each such case to Sniffer. It returns false when the remote
 * pushInterceptor switch is off, when extra is null, or when the ids match.
 */
package com.meituan.qcs.r.android.push;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.qcs.commonpush.interfaces.MessageValidator;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushInterceptor implements MessageValidator {
    public static ChangeQuickRedirect quickRedirect;

    @Override // com.meituan.qcs.commonpush.interfaces.MessageValidator
    public boolean isValid(@NonNull CommonPushMessage commonPushMessage) {
        Object[] args = {commonPushMessage};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9ee70226346ba538f78ee6da5eb936ae", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9ee70226346ba538f78ee6da5eb936ae")).booleanValue();
        }
        // The remote switch is read again for every message, before any field of the message is
        // looked at.
        if (!HornConfigManager.getInstance().getHornConfig().pushInterceptor) {
            return false;
        }
        if (commonPushMessage.extra != null) {
            String pushDriverId = commonPushMessage.extra.driverId;
            String currentDriverId = UserManagerImpl.getInstance().getUserProfile().getUserId();
            // An empty or null push id returns false before the comparison. TextUtils.equals
            // counts two nulls as equal, but a null current user id with a non-empty push id
            // counts as a mismatch and returns true.
            if (!TextUtils.isEmpty(pushDriverId) && !TextUtils.equals(pushDriverId, currentDriverId)) {
                Sniffer.report("qcsr_push", "push_interceptor", "intercept", "pushDriverId:" + pushDriverId + ",driverId:" + currentDriverId, "");
                return true;
            }
        }
        return false;
    }
}
