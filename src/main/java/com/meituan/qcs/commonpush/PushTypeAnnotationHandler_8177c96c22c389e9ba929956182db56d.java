/*
 * Binds five string push-type keys to three bean classes through CommonPushFacade.bindType when
 * init runs, after first giving a hotfix patch the chance to replace the call. Its only state is
 * the static changeQuickRedirect field.
 */
package com.meituan.qcs.commonpush;

import com.meituan.qcs.commonpush.interfaces.IPushTypeAnnotationHandler;
import com.meituan.qcs.r.module.homepage.model.DispatchMessage;
import com.meituan.qcs.r.module.homepage.model.DispatchNotifyMessage;
import com.meituan.qcs.r.module.homepage.model.StationPush;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushTypeAnnotationHandler_8177c96c22c389e9ba929956182db56d implements IPushTypeAnnotationHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init() {
        Object[] objArr = new Object[0];
        // Copied to a local so the support check and the dispatch use the same value, even if the
        // static field changes in between.
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Hand the call to an installed hotfix patch, if one replaces this method.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "37709ebbde054ea147e155ad236322dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "37709ebbde054ea147e155ad236322dd");
            return;
        }
        // Three keys bind DispatchNotifyMessage, so several keys can share one class while each
        // key names exactly one.
        CommonPushFacade.bindType("ChangeDistype", DispatchNotifyMessage.class);
        CommonPushFacade.bindType("NotifyOffline", DispatchNotifyMessage.class);
        CommonPushFacade.bindType("NotifyOnline", DispatchNotifyMessage.class);
        CommonPushFacade.bindType("Dispatch", DispatchMessage.class);
        CommonPushFacade.bindType("StationDriverloc", StationPush.class);
    }
}
