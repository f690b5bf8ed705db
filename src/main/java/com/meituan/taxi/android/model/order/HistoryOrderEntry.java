package com.meituan.taxi.android.model.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the order history: the orders grouped by day, and how many orders there are in all.
 */
public class HistoryOrderEntry implements Serializable {
    private static final long serialVersionUID = 1;
    @SerializedName("total")
    public long total;
    @SerializedName("dayVOList")
    public List<DayHistoryOrder> dayVOList;
}
