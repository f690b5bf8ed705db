package com.meituan.qcs.r.bean.user;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a failed driver API call that carries a window for the driver (the error's data,
 * parsed by Gson): the window to show, or none.
 */
public class ApiResponse {
    @SerializedName("window")
    public ApiCommonWindow window;
}
