package com.sankuai.common.utils;

import android.content.Intent;
import android.net.Uri;

/** Stand-in for the maker's common utils: a link as a VIEW intent. */
public final class IntentUtils {
    private IntentUtils() {
    }

    public static Intent uriToIntent(Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
