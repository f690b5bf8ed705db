package com.meituan.qcs.commonpush.model;

import java.io.Serializable;

/**
 * The "message" of a push's extra block: the type id of its payload and the payload itself, which
 * the parser turns into the class registered for that type.
 */
public class ExtraMsgContent<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    public int dataType;
    public T data;
}
