/*
 * Holds the list of strings that Gson reads from the singular messageDataType key into
 * messageDataTypes.
 */
package com.meituan.qcs.r.module.homepage.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class MessageDataTypes {

    public static ChangeQuickRedirect redirect;

    @SerializedName("messageDataType")
    public List<String> messageDataTypes;
}
