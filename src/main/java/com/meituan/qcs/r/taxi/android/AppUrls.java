package com.meituan.qcs.r.taxi.android;

import android.net.Uri;

import java.util.Map;

/**
 * Pages of the web host (AppConstants.H5Urls) that the application hands to its modules.
 */
public final class AppUrls {

    private AppUrls() {
    }

    /** The feedback page. */
    public static final class Feedback {

        private Feedback() {
        }

        /** The feedback page for a source (1: screenshot), the params added to its query. */
        public static String build(int source, Map<String, String> params) {
            Uri.Builder builder = Uri.parse(AppConstants.H5Urls.getFeBaseUrl() + "feedback").buildUpon()
                    .appendQueryParameter("source", String.valueOf(source));
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            return builder.build().toString();
        }
    }

    /** The base of the pages that the KNB web container opens. */
    public static final class Knb {

        private Knb() {
        }

        public static String get() {
            return AppConstants.H5Urls.getBaseUrl();
        }
    }
}
