package com.meituan.android.cipstorage;

/**
 * The kind of storage that a change or a result concerns (kept under its shrunk name); the
 * storage areas of {@link u} are its values.
 */
public interface locationPair {
}
