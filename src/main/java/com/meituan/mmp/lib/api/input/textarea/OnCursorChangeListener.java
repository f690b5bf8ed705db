/*
 * Receives start and end offsets from CursorChangeNotifier on each cursor change.
 */
package com.meituan.mmp.lib.api.input.textarea;

public interface OnCursorChangeListener {
    void onCursorChanged(int start, int end);
}
