/*
 * Single no-argument callback run through execute(). It carries no result or error.
 */
package com.meituan.android.loader;

public interface LoadCallback {
    public void execute();
}
