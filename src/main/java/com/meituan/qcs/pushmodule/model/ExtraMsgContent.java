/*
 * Serializable wrapper pairing an int dataType tag, which tells kinds of data apart, with a
 * nullable payload of the caller's type T.
 */
package com.meituan.qcs.pushmodule.model;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ExtraMsgContent<T> implements Serializable {
    /**
     * 不同类型数据的描述标识
     */
    public int dataType;
    /**
     * 具体数据
     */
    @Nullable
    public T data;
    private static final long serialVersionUID = 1L;

    public static ChangeQuickRedirect changeQuickRedirect;
}
