package com.meituan.qcs.r.module.bean.order.evaluation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The tags that a driver may pick for one star level, with the text that describes that level.
 */
public class EvaluationTag implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("star")
    public int star;

    @SerializedName("description")
    public String description;

    @SerializedName("tagList")
    public List<Tag> tags;
}
