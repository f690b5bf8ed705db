/*
 * Gson maps the integer under the JSON key code onto the public code field.
 */
package com.meituan.android.savior.base.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class ApiResponse {
    public static ChangeQuickRedirect patchRedirect;

    @SerializedName("code")
    public int code;
}
