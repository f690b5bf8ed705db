package com.meituan.android.loader;

/** Short name of {@link DynDownloadCallback}. */
public interface b extends DynDownloadCallback {
}
