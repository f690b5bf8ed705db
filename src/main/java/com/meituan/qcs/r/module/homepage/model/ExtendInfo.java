/*
 * Holds two alias string lists that Gson reads from hideAlias and redDotAlias; either is null when
 * its key is missing.
 */
package com.meituan.qcs.r.module.homepage.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ExtendInfo {
    public static ChangeQuickRedirect redirect;

    @SerializedName("hideAlias")
    public List<String> hideAlias;

    @SerializedName("redDotAlias")
    public List<String> redDotAlias;
}
