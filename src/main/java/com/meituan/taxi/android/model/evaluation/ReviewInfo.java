/*
 * Holds a star score, description and tag list that Gson maps from JSON. Missing keys leave star
 * at 0 and the others null. Unlike EvaluationInfo, this class is not Serializable.
 */
package com.meituan.taxi.android.model.evaluation;

import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.r.module.bean.order.evaluation.Tag;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ReviewInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName(value = "star")
    public int star;

    @SerializedName(value = "description")
    public String description;

    @SerializedName(value = "tagList")
    public List<Tag> tagList;
}
