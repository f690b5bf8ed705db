/*
 * Gson model for a spoken tip, holding a message id, the text to speak and its priority, plus the
 * inherited show limits.
 */
package com.meituan.qcs.android.aop.model;

import com.google.gson.annotations.SerializedName;

public class TtsTip extends BaseAopData {

    public static final String TYPE = "TtsTip";

    @SerializedName("msgId")
    public String msgId;

    @SerializedName("ttsContent")
    public String ttsContent;

    @SerializedName("ttsPriority")
    public String ttsPriority;

}
