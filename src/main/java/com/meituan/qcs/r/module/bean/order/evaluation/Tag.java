package com.meituan.qcs.r.module.bean.order.evaluation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One evaluation tag. isSelected is the page's own state and is not sent.
 */
public class Tag implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    public transient boolean isSelected;
}
