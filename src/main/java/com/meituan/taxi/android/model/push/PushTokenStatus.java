/*
 * Holds the server's answer to ICheckService.isPushTokenValid, which Gson reads from the "result"
 * key.
 */
package com.meituan.taxi.android.model.push;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class PushTokenStatus implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at 1, so serialized copies stay readable while the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("result")
    public boolean result;
}
