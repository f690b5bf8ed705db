/*
 * Lets TitleBarWidget report each item it sets: insertItem when the widget's flag is true, addItem
 * otherwise.
 */
package com.meituan.qcs.flutter.knbwebview.inter;

import android.support.annotation.NonNull;

import com.meituan.qcs.flutter.knbwebview.titlebar.TitleBarItem;

public interface TitleBarCallback {
    void addItem(@NonNull TitleBarItem item);

    void insertItem(@NonNull TitleBarItem item);
}
