/*
 * Binds the single key SensorCommand to SensorCommandMessage through CommonPushFacade.bindType on
 * init, unless the patch check on the static changeQuickRedirect field diverts the call.
 */
package com.meituan.qcs.commonpush;

import com.meituan.qcs.commonpush.interfaces.IPushTypeAnnotationHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import qcs.safety.android.scene.detect.base.push.SensorCommandMessage;

public class PushTypeAnnotationHandler_fd185820f20be7bcae52e241344ac122 implements IPushTypeAnnotationHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Hand the call to an installed hotfix patch, if one replaces this method.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d1cb2cae7ac58a081a5236312202edef", 4611686018427387904L)) {
            // Returning here skips the binding below, so SensorCommand is bound only when no patch
            // takes the call.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d1cb2cae7ac58a081a5236312202edef");
            return;
        }
        CommonPushFacade.bindType("SensorCommand", SensorCommandMessage.class);
    }
}
