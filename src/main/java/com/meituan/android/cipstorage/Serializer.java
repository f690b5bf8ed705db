/*
 * Converts typed values to and from strings for storage.
 */
package com.meituan.android.cipstorage;

public interface Serializer<T> {
    String serialize(T object);

    T deserialize(String data);
}
