package com.meituan.android.privacy.interfaces;

import android.content.ContentResolver;
import android.database.ContentObserver;

/**
 * Stand-in for the privacy SDK's content resolver under its full name: the shrunk {@link s}
 * (the system's resolver, reached under a business token), with unregistering an observer.
 */
public class PrivacyContentResolver extends s {
    private final ContentResolver resolver;

    public PrivacyContentResolver(ContentResolver resolver, String token) {
        super(resolver, token);
        this.resolver = resolver;
    }

    public void unregisterContentObserver(ContentObserver observer) {
        resolver.unregisterContentObserver(observer);
    }
}
