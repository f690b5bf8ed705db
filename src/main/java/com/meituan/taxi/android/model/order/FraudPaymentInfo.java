/*
 * Serializable wrapper holding a single ApiCommonWindow parsed from the JSON key window.
 */
package com.meituan.taxi.android.model.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.r.bean.user.ApiCommonWindow;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class FraudPaymentInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("window")
    public ApiCommonWindow window;
}
