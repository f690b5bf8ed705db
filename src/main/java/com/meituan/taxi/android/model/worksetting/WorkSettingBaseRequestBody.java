/*
 * Shared base of the work-setting request bodies. Each subclass names its setting in
 * getRequestType, and the constructor copies that name into the serialized "type" field so one
 * endpoint can tell the settings apart.
 */
package com.meituan.taxi.android.model.worksetting;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class WorkSettingBaseRequestBody {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These match the strings the two subclasses return from getRequestType.
     */
    public static final String REQUEST_DISPATCH_TYPE = "dispatchType";
    public static final String REQUEST_RECEIVE_DISTANCE_TYPE = "receiveDistance";
    @SerializedName("type")
    public String type;

    public abstract String getRequestType();

    public WorkSettingBaseRequestBody() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4dbe7aefe825d3ecc35c7892df3cd883", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4dbe7aefe825d3ecc35c7892df3cd883", new Class[0], Void.TYPE);
        } else {
            // This runs before any subclass constructor body, so overrides see their own fields
            // unset. When a patch is dispatched instead, type stays null.
            this.type = getRequestType();
        }
    }
}
