package com.meituan.qcs.r.module.bean.order.evaluation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The driver's evaluation of a passenger for one order.
 */
public class EvaluationInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    // 评分
    @SerializedName("rating")
    public int rating;

    // 评论内容
    @SerializedName("content")
    public String content;

    /**
     * Null when the payload has no tagList.
     */
    @SerializedName("tagList")
    public List<Tag> tagList;
}
