/*
 * One Gson-mapped name and value pair, both kept as strings so any formatting passes through
 * unchanged. OrderInfo holds a list of these.
 */
package com.meituan.taxi.android.model.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class PriceShow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1;
    @SerializedName("name")
    public String name;
    @SerializedName("value")
    public String value;
}
