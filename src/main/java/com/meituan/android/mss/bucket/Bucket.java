/*
 * A mutable holder for a bucket name, set by the constructor.
 */
package com.meituan.android.mss.bucket;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Bucket
 */
public class Bucket {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String name;

    public Bucket(String name) {
        this.name = name;
    }
}
