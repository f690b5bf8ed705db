package com.meituan.android.privacy.interfaces;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Stand-in for the maker's privacy SDK's content resolver (kept under its shrunk name): the
 * system's resolver, reached through the privacy SDK under a business token.
 */
public class s {
    private final ContentResolver resolver;
    private final String token;

    public s(ContentResolver resolver, String token) {
        this.resolver = resolver;
        this.token = token;
    }

    /** Updates rows. */
    public int a(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        return resolver.update(uri, values, where, selectionArgs);
    }

    /** Queries rows. */
    public Cursor a(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /** Queries rows (full-name form). */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return a(uri, projection, selection, selectionArgs, sortOrder);
    }

    /** Watches a content URI (and, with notifyForDescendants, the rows under it). */
    public void registerContentObserver(Uri uri, boolean notifyForDescendants, android.database.ContentObserver observer) {
        resolver.registerContentObserver(uri, notifyForDescendants, observer);
    }

    /** Opens a content URI for reading. */
    public InputStream b(Uri uri) throws FileNotFoundException {
        return resolver.openInputStream(uri);
    }
}
