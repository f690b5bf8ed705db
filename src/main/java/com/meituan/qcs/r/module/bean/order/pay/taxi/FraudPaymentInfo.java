/*
 * Gson model of a fraud-payment response that describes one dialog window. The window carries a
 * type, a title, content, and a confirm and a cancel button, and each button holds a message and a
 * url.
 */
package com.meituan.qcs.r.module.bean.order.pay.taxi;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class FraudPaymentInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("window")
    public WindowInfo window;

    /**
     * This is a non-static inner class, so code outside FraudPaymentInfo needs an enclosing
     * instance to create one with new.
     */
    public class WindowInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("confirmButton")
        public ButtonInfo confirmButton;
        @SerializedName("cancelButton")
        public ButtonInfo cancelButton;
        @SerializedName("type")
        public int type;
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public String content;
    }

    public class ButtonInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("message")
        public String message;
        @SerializedName("url")
        public String url;
    }
}
