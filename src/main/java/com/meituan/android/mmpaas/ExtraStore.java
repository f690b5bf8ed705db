/*
 * Contract for a key-value store of extras that accepts StateListener registrations.
 */
package com.meituan.android.mmpaas;

public interface ExtraStore {


    <T> T getExtra(String key, T defValue);
    void putExtra(String key, Object value);
    void addListener(StateListener listener);
    void removeListener(StateListener listener);


}
