/*
 * Plain Gson-mapped holder for a toast message, a data value with its unit string, and a url. It
 * has no methods, and all fields start null.
 */
package com.meituan.qcs.r.bean.user;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class ApiToastData {

    public static ChangeQuickRedirect quickRedirect;
    @SerializedName("data")
    public String data;
    @SerializedName("dataUnit")
    public String dataUnit;
    @SerializedName("toast")
    public String toast;
    @SerializedName("url")
    public String url;
}
