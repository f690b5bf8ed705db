package com.meituan.passport.utils;

import android.view.View;

import com.meituan.passport.pojo.OAuthItem;

/**
 * Hands the third-party sign-in entry that was clicked to the screen's listener.
 */
public final class OAuthClickHandler {
    private final OnItemClickListener listener;

    public OAuthClickHandler(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static void onItemClick(OAuthClickHandler handler, OAuthItem item, View view) {
        if (handler != null && handler.listener != null) {
            handler.listener.onItemClick(item);
        }
    }

    /** Gets the entry that was clicked. */
    public interface OnItemClickListener {
        void onItemClick(OAuthItem item);
    }
}
