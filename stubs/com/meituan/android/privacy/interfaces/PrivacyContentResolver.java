package com.meituan.android.privacy.interfaces;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

/**
 * Stand-in for the privacy SDK's content resolver under its full name (the shrunk {@code s} is the
 * same): the system's resolver, reached under a business token.
 */
public class PrivacyContentResolver {
    private final ContentResolver resolver;
    private final String token;

    public PrivacyContentResolver(ContentResolver resolver, String token) {
        this.resolver = resolver;
        this.token = token;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public void registerContentObserver(Uri uri, boolean notifyForDescendants, ContentObserver observer) {
        resolver.registerContentObserver(uri, notifyForDescendants, observer);
    }

    public void unregisterContentObserver(ContentObserver observer) {
        resolver.unregisterContentObserver(observer);
    }
}
