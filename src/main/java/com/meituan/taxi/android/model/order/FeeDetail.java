/*
 * Serializable fee line with a name and a value, both kept as the received strings; HistoryOrder
 * lists these under feeDetailList.
 */
package com.meituan.taxi.android.model.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class FeeDetail implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1;
    @SerializedName("feeName")
    public String feeName;
    @SerializedName("feeValue")
    public String feeValue;
}
