/*
 * A mutable holder for a single object key string, set by the constructor.
 */
package com.meituan.android.mss.bucket;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * ObjectKey
 */
public class ObjectKey {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String key;

    public ObjectKey(String key) {
        this.key = key;
    }
}
