/*
 * Callback contract through which an integer progress position is delivered.
 */
package com.sankuai.meituan.library;

public interface ProgressCallback {

    void onProgress(int position);
}
