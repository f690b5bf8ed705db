/*
 * Request body for IWorkSettingService.setDispatchType. Gson writes the inherited "type" key and
 * this class's "dispatchType" key into one JSON object.
 */
package com.meituan.taxi.android.model.worksetting;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DispatchTypeRequestBody extends WorkSettingBaseRequestBody {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("dispatchType")
    public String dispatchType;

    /**
     * The implicit super() runs first and sets type. The PatchProxy check only lets a loaded patch
     * take over this body, which otherwise does nothing.
     */
    public DispatchTypeRequestBody() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7e9e0845c77ca9a1c89ffa7a08537fd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7e9e0845c77ca9a1c89ffa7a08537fd", new Class[0], Void.TYPE);
        }
    }

    @Override // com.meituan.taxi.android.model.worksetting.WorkSettingBaseRequestBody
    public String getRequestType() {
        // Same value as WorkSettingBaseRequestBody.REQUEST_DISPATCH_TYPE. The base constructor
        // calls this method, so it must not read this object's fields.
        return "dispatchType";
    }
}
