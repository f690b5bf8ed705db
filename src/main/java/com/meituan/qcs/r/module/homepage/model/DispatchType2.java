/*
 * Carries a single dispatchType string that Gson reads from the dispatchType key.
 */
package com.meituan.qcs.r.module.homepage.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class DispatchType2 {

    public static ChangeQuickRedirect redirect;

    @SerializedName("dispatchType")
    public String dispatchType;
}
