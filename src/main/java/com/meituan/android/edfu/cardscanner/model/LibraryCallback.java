/*
 * Receives the outcome of loading a library, with its name.
 */
package com.meituan.android.edfu.cardscanner.model;

public interface LibraryCallback {
    void onLibraryLoaded(boolean success, String libraryName);
}
