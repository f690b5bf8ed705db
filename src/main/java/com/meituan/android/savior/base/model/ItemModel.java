/*
 * Holds one item that Gson fills from the name, order, type and data JSON keys; data is declared
 * as Object, so its JSON shape is left to Gson's default mapping.
 */
package com.meituan.android.savior.base.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class ItemModel {
    public static ChangeQuickRedirect patchRedirect;
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;

    @SerializedName("name")
    public String name;

    @SerializedName("order")
    public int order;

    @SerializedName("type")
    public int type;

    @SerializedName("data")
    public Object data;
}
