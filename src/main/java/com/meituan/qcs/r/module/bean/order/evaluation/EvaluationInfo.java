package com.meituan.qcs.r.module.bean.order.evaluation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The passenger's review of an order: the rating and its text.
 */
public class EvaluationInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("rating")
    public int rating;
    @SerializedName("content")
    public String content;
}
