/*
 * Gson-mapped pair of a list of reason strings and an integer responsibility value, with no
 * behaviour of its own.
 */
package com.meituan.taxi.android.model.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class CancelReasonList {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("reasonList")
    public List<String> reasonList;
    @SerializedName("responsibility")
    public int responsibility;
}
