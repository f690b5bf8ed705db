/*
 * Holds a rating, comment text and tag list that Gson maps from JSON. The class is Serializable,
 * so instances can also go through Java serialization.
 */
package com.meituan.taxi.android.model.evaluation;

import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.r.module.bean.order.evaluation.Tag;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class EvaluationInfo implements Serializable {

    /**
     * A fixed UID keeps serialized data readable as long as the value is unchanged; changing it
     * makes older serialized copies fail to load.
     */
    private static final long serialVersionUID = -1L;
    public static ChangeQuickRedirect changeQuickRedirect;
    // 评分
    @SerializedName(value = "rating")
    public int rating;
    // 评论内容
    @SerializedName(value = "content")
    public String content;

    /**
     * When the list is non-null, each Tag in it must be Serializable, or Java serialization of the
     * whole object fails.
     */
    @SerializedName(value = "tagList")
    public List<Tag> tagList;
}
