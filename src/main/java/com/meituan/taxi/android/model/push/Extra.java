/*
 * Gson-mapped holder for the nested extra block of a push message: its decoded, typed content and
 * the message id.
 */
package com.meituan.taxi.android.model.push;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Extra<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("message")
    public ExtraMsgContent<T> message;

    @SerializedName("msgid")
    public String msgid;

}
