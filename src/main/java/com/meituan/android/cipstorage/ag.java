package com.meituan.android.cipstorage;

/**
 * The serializer of an object value of a CIPS storage (kept under its shrunk name).
 */
public interface ag<T> extends Serializer<T> {
}
