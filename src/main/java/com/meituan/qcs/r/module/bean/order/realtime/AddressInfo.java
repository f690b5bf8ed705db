/*
 * Gson model of an address note with a reliability value and a message text.
 */
package com.meituan.qcs.r.module.bean.order.realtime;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class AddressInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Boxed Integer, so a missing "reliable" key leaves null rather than 0.
     */
    @SerializedName("reliable")
    public Integer reliable;
    @SerializedName("noteMsg")
    public String noteMsg;
}
