/*
 * Request body for IWorkSettingService.setReceiveDistance, serialized as one JSON object with the
 * inherited "type" and this class's "receiveDistance".
 */
package com.meituan.taxi.android.model.worksetting;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReceiveDistanceRequestBody extends WorkSettingBaseRequestBody {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays 0 unless the caller sets it, and Gson writes primitives even when zero, so an unset
     * body still sends 0.
     */
    @SerializedName("receiveDistance")
    public int receiveDistance;

    public ReceiveDistanceRequestBody() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d1295922bdf003cb27ea32d344afec50", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d1295922bdf003cb27ea32d344afec50", new Class[0], Void.TYPE);
        }
    }

    /**
     * Returns a constant equal to REQUEST_RECEIVE_DISTANCE_TYPE, because the base constructor
     * reads it before this class's fields are set.
     */
    @Override // com.meituan.taxi.android.model.worksetting.WorkSettingBaseRequestBody
    public String getRequestType() {
        return "receiveDistance";
    }
}
