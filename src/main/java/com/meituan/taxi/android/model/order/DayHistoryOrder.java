/*
 * Serializable group of HistoryOrder entries under one date string, filled by Gson from the date
 * and historyOrderList keys.
 */
package com.meituan.taxi.android.model.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class DayHistoryOrder implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1;
    @SerializedName("date")
    public String date;
    @SerializedName("historyOrderList")
    public List<HistoryOrder> historyOrderList;
}
