/*
 * Value object for one title bar entry, with a click action that can be triggered from code.
 * Equality and hashing use kind, text and subText only, so two items that differ only in their
 * listener count as the same.
 */
package com.meituan.qcs.flutter.knbwebview.titlebar;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

public class TitleBarItem {
    public String text;
    public String subText;
    public View.OnClickListener clickListener;
    public String kind;

    public static ChangeQuickRedirect changeQuickRedirect;

    public TitleBarItem(String text, String subText, View.OnClickListener clickListener, String kind) {
        this.text = text;
        this.subText = subText;
        this.clickListener = clickListener;
        this.kind = kind;
    }

    /**
     * A no-op without a listener; the listener receives a null View, so it must not use its
     * argument.
     */
    public void performClick() {
        if (clickListener != null) {
            clickListener.onClick(null);
        }
    }

    @Override
    public int hashCode() {
        // The three hashes are summed with int overflow wrapping, and the listener is left out,
        // the same as in equals.
        return kind.hashCode() + text.hashCode() + subText.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TitleBarItem) {
            TitleBarItem item = (TitleBarItem) obj;
            // TextUtils.equals treats two nulls as equal and compares the strings' contents.
            return TextUtils.equals(item.kind, kind) && TextUtils.equals(item.text, text) && TextUtils.equals(item.subText, subText);
        } else {
            return false;
        }
    }
}
