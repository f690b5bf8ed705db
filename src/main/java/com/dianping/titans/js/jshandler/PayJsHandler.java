/*
 * Handles a JavaScript bridge pay call by passing the call's PayApiModel arguments to the globally
 * held performer, with itself as the handler for results; if no performer is registered, it
 * reports an unsupported-API error instead.
 */
package com.dianping.titans.js.jshandler;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titans.js.JsbPerformerHolder;
import com.dianping.titansmodel.OrderTypeModel;
import com.dianping.titansmodel.apimodel.PayApiModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.bean.KNBJsErrorInfo;

public class PayJsHandler extends DelegatedJsHandler<PayApiModel, OrderTypeModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int jsHandlerType() {
        return 1;
    }

    @Override
    public void exec() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the patch redirect field is set and supports this method, the patched body runs
        // instead of the checks below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eab7f3ffce82743ec2873c9cea3b73cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eab7f3ffce82743ec2873c9cea3b73cb");
        } else if (JsbPerformerHolder.getPerformer() == null) {
            // Without a registered performer, the call is rejected through the error callback with
            // the Error_7 code instead of throwing.
            jsCallbackError(KNBJsErrorInfo.Error_7_Api_Not_Support.getErrorCode(), "jsbPerformer not init");
        } else {
            // The pay request is delegated to the app-provided bridge performer
            JsbPerformerHolder.getPerformer().pay(args(), this);
        }
    }
}
