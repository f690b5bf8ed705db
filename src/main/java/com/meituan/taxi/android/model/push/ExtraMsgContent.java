/*
 * Gson-mapped push content whose integer dataType decides, in PushMsgDeserializer, which class its
 * generic data field is parsed into.
 */
package com.meituan.taxi.android.model.push;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExtraMsgContent<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Only these four codes are mapped; any other dataType leaves the parsed content null.
     */
    public static class DataType {
        public static final int NEW_ORDER = 1;
        public static final int WORK_MESSAGE = 2;
        public static final int CANCEL_ORDER = 3;
        public static final int OTHER = 100;
    }

    @SerializedName("dataType")
    public int dataType;
    @SerializedName("data")
    public T data;

}
