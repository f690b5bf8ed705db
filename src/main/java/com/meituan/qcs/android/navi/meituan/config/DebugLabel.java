/*
 * Folded-state text for the playback floating window: labels the given TextView with the app's
 * package name plus a debug suffix, and logs when destroyed.
 */
package com.meituan.qcs.android.navi.meituan.config;

import android.widget.TextView;

import com.sankuai.andytools.LogUtils;

public class DebugLabel {
    private static final String TAG = "a";

    private TextView textView;

    public DebugLabel(TextView textView) {
        this.textView = textView;
        if (this.textView != null) {
            // Without a context the label falls back to the suffix alone.
            this.textView.setText((this.textView.getContext() != null ? this.textView.getContext().getPackageName() : "") + " 调试");
        }
    }

    public void onDestroy() {
        LogUtils.debug(TAG, (CharSequence) "onDestroy() called");
    }

    public void release() {
    }
}
