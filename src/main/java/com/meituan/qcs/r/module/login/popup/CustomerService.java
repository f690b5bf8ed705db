/*
 * Response model whose single field Gson fills from the JSON key customerServiceUrl.
 */
package com.meituan.qcs.r.module.login.popup;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class CustomerService {
    public static ChangeQuickRedirect patchRedirect = null;
    @SerializedName("customerServiceUrl")
    public String customerServiceUrl;
}
