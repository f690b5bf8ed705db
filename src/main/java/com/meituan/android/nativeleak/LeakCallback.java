/*
 * Callback that receives a NativeMemoryReport through its single onResult method.
 */
package com.meituan.android.nativeleak;

public interface LeakCallback {
    void onResult(NativeMemoryReport jsonObject);
}
